/*
 * Gives the two known status code strings named enum entries.
 */
package pt.dorririx.zsposmobile.ticketbai.api.data

enum class TBaiStatus (val status: String) {
    Accepted("00"), Refused("01")
}
