/*
 * Holds one printer zone's name, its sales and the printer settings used to print them.
 */
package pt.dorririx.zsposmobile.integrations.printer

import pt.dorririx.zsposmobile.activities.settings.printer.model.PrinterZoneConfig
import pt.dorririx.zsposmobile.models.Documento

data class PrintJobZonePrep(
    val zoneName: String,
    val vendas: List<Documento.Venda>,
    val config: PrinterZoneConfig
)
