/*
 * Holds one printable sale line: a label, amount, quantity and total or header flags.
 */
package pt.dorririx.zsposmobile.integrations.printer

data class SalePrintItem(
    var key: String? = null,
    val value: Double = 0.0,
    val qtd: Double = 0.0,
    val isTotal: Boolean = false,
    val isHeader: Boolean = false
)
