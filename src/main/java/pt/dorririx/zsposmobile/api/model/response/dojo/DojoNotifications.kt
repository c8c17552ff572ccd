/*
 * Lists the notification names that transaction-detail strings are matched against by exact name.
 */
package pt.dorririx.zsposmobile.api.model.response.dojo

enum class DojoNotifications {
    TRANSACTION_FINISHED,
    SIGNATURE_VERIFICATION,
    APPROVED,
    CONNECTION_MADE,
    CONNECTING,
    PIN_ENTRY,
    PLEASE_WAIT,
    PRESENT_CARD,
    TRANSACTION_STARTED,
    REPLACE_PAPER,
}
