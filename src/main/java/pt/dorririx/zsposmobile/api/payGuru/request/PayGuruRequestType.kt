/*
 * Pairs each request type with the fixed string code it carries.
 */
package pt.dorririx.zsposmobile.api.payGuru.request

enum class PayGuruRequestType(val code: String) {
    TRANSACTION_DEBIT("1"),
    TRANSACTION_CREDIT("2"),
    CUSTOMER_BALANCE("3")
}
