/*
 * Converts a raw transaction-details response into the typed model by matching strings to enum
 * names exactly.
 */
package pt.dorririx.zsposmobile.api.model.response.dojo

import pt.dorririx.zsposmobile.api.dojo.response.GetTransactionDetailsResponse

fun GetTransactionDetailsResponse.toDojoTransactionDetailModel(): DojoTransactionDetailModel {
    // Unknown or differently cased strings are dropped and a null list gives an empty one, e.g.
    // ["PIN_ENTRY","foo"] becomes [PIN_ENTRY].
    val notifications = this.notifications?.mapNotNull { notificationString ->
        DojoNotifications.entries.find { it.name == notificationString }
    } ?: emptyList()

    // Matching is case-sensitive, so "successful" also falls back.
    val transactionResultEnum = TransactionResult.entries.find { it.name == this.transactionResult }
        ?: TransactionResult.LOADING // Default to LOADING if not found

    // A null userMessage becomes an empty string.
    return DojoTransactionDetailModel(
        notifications = notifications,
        userMessage = this.userMessage ?: "",
        transactionResult = transactionResultEnum

    )
}
