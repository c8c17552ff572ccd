/*
 * Lists result names; conversion matches them case-sensitively, so "Reports" needs that spelling.
 */
package pt.dorririx.zsposmobile.api.model.response.dojo

enum class TransactionResult{
    SUCCESSFUL,
    DECLINED,
    VOID,
    UNSUCCESSFUL,
    CANCELLED,
    TIMED_OUT,
    AVAILABLE,
    BUSY,
    Reports,
    ERROR,
    LOADING
}
