/*
 * Display row for a sold item, keeping both the formatted text and the raw numeric value.
 */
package pt.dorririx.zsposmobile.presentation.screens.salesReport

data class SaleItemList(
    val id: String,
    val quantity: Int?,
    val description: String,
    val value: String,
    val valueDouble: Double,
    val currency: String = ""
)
