/*
 * Options for a VAT rate change, read from JSON by UpdateTaxesWork for rates, price updates and
 * rounding.
 */
package pt.dorririx.zsposmobile.work

data class UpdateTaxesParams(
    val taxOrigin: Double = 0.0,
    val taxTarget: Double = 0.0,
    val newTax: Boolean = false,
    val updatePrices: Boolean = false,
    val roundPrices: Boolean = false,
    val roundPlaces: Int = 2,
    val scheduleTimeStr: String = "",
    var canceled: Boolean = false,
)
