/*
 * Holds a parsed transaction detail: notifications, user-facing message and typed result.
 */
package pt.dorririx.zsposmobile.api.model.response.dojo

data class DojoTransactionDetailModel(
    val notifications: List<DojoNotifications>,
    val userMessage: String,
    val transactionResult: TransactionResult
)
