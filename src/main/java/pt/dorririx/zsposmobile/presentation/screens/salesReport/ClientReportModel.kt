/*
 * Holds one client's document, name and email as plain strings for the sales report.
 */
package pt.dorririx.zsposmobile.presentation.screens.salesReport

data class ClientReportModel(
    val doc: String,
    val name: String,
    val email: String
)
