/*
 * Raw sale line with a nullable fractional quantity, before it is formatted.
 */
package pt.dorririx.zsposmobile.presentation.screens.salesReport

data class SaleItemModel(
    val id: String,
    val quantity: Double?,
    val description: String,
    val value: Double
)
