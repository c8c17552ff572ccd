/*
 * Prints the session closing slip from a CaixaDTO and passes the requested copy count to
 * AbstractCaixaPrint. After the header, title and day info, it prints opening and closing info,
 * documents, VAT rates, families, products, total sales, and cash movements and balances. It ends
 * with software info, feed and cut.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.integrations.printer.data.CaixaDTO
import pt.dorririx.zsposmobile.models.Store

class SessionPrintFecho(
    context: Context,
    originalContext: Context?,
    dto: CaixaDTO,
    copias: Int,
    store: Store,
    user: User
) : AbstractCaixaPrint(context, originalContext, dto, copias, store, user) {


    init {
        docDescription = getStr(R.string.sessionClose)
    }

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
}
