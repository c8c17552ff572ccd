/*
 * Prints a ticket for one preparation zone: a header with date and time, order number and zone
 * name, then the list of dishes, then a footer naming the employee who placed the order. The init
 * block sets the document description and one PDF file entry. printAll runs on a PosPrinter
 * receiver and writes every section in a fixed order, ending with feed and cut.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context

import kotlin.math.abs

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.settings.printer.model.PrinterZoneConfig
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.tools.getPdfFileInfo
import pt.dorririx.zsposmobile.tools.round

/**
 * Bilhete separado para a zona de preparação.
 */
class ZonaPrepPrint(
    context: Context,
    originalContext: Context?,
    config: PrinterZoneConfig,
    store: Store,
    user: User,
    private val dataHora: String,
    private val empregado: String,
    private val numPedido: String,
    private val vendas: List<Documento.Venda>,
    private val zoneName: String
) : Print(context, originalContext, store = store, user = user, zoneConfig = config) {

    init {
        // docDescription must be assigned first because it is passed to getPdfFileInfo on the next
        // line.
        docDescription = getStr(R.string.pedido)
        pdfFileInfos = mutableListOf(getPdfFileInfo(context, docDescription))
    }

    override fun PosPrinter.printAll(copias: Int) {
        printLeftRightAligned(this, getStr(R.string.data_hora), dataHora)
        write(getStr(R.string.num_pedido, numPedido) + "\r\n")
        printLeftRightAligned(this, getStr(R.string.zona_preparacao), zoneName)
        printLineHashtag()

        printCenteredText(this, getStr(R.string.pratos))
        alignLeft()

        // Sales with tipo 3 are left off the ticket.
        vendas.forEach { venda ->
            if (venda.tipo != 3) {
                // The absolute value is rounded to two places before nf formats it, so a quantity
                // of -2.0 prints the same as 2.0.
                val qtdStr = nf.format(round(abs(venda.qtd), 2))
                // When hideqtd is positive, the line is indented and the quantity is dropped when
                // it is exactly 1.0. Observations are not printed in this branch.
                if (venda.hideqtd > 0) {
                    val qtd = if (venda.qtd == 1.0) "" else "$qtdStr "
                    write("  ${qtd}${venda.descricao}\r\n")
                } else {
                    // Otherwise the line prints as "qty x description", followed by any
                    // observation indented by three spaces.
                    write("$qtdStr x ${venda.descricao}\r\n")
                    val obs = venda.obsToPrint
                    if (obs.isNotEmpty()) {
                        write(String.format("%s", "   $obs") + "\r\n")
                    }
                }
            }
        }

        printLineHashtag()
        write(getStr(R.string.pedido_por, empregado) + "\r\n")
        feedAndCut()
    }
}
