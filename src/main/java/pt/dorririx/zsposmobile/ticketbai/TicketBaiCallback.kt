/*
 * Receives either a success message or an error text from an operation.
 */
package pt.dorririx.zsposmobile.ticketbai

interface TicketBaiCallback {
    fun onSuccess(message: String)
    fun onFailure(error: String)
}
