/*
 * Carries the payment reference returned for a sale.
 */
package pt.dorririx.zsposmobile.api.payGuru.response

data class SellResponse(
    val paymentRef: String
)
