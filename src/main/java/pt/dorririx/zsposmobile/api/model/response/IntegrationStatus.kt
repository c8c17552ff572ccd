/*
 * Integration states; Gson matches JSON strings to constant names exactly, like Not_Sent.
 */
package pt.dorririx.zsposmobile.api.model.response

enum class IntegrationStatus {
    Sent,
    Paid,
    Received,
    Error,
    Not_Sent,
    NotIntegrated,
    Rejected
}
