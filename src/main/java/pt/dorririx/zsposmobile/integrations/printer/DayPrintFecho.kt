/*
 * Prints the end-of-day closing (fecho) report from a CaixaDTO. printAll writes the header,
 * description, day info, and opening and closing data. It then writes the document, VAT-rate,
 * family and product breakdowns, the sales total, and the movements and cash values, and ends with
 * software info and a cut.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.integrations.printer.data.CaixaDTO
import pt.dorririx.zsposmobile.models.Store

class DayPrintFecho(
    context: Context,
    originalContext: Context?,
    dto: CaixaDTO,
    copias: Int,
    store: Store,
    user: User
) : AbstractCaixaPrint(context, originalContext, dto, copias, store, user) {

    /**
     * Sections print in exactly this order; feedAndCut stays last so the paper is cut only after
     * every section is written.
     */
    override fun PosPrinter.printAll(copias: Int) {
        printHeader()
        printDescription()
        printDayInfo()
        printOpenAndCloseInfo()
        printDocuments()
        printTaxasIva()
        printFamilias()
        printProdutos()
        printTotalVendas()
        printMovimentosEValoresNaCaixa()
        printSoftwareInfo()
        feedAndCut()
    }

    /**
     * Sets the report's title label to the day-close string.
     */
    init {
        docDescription = getStr(R.string.dayClose)
    }
}
