/*
 * Prints a session query slip from a CaixaDTO, always with a copy count of 1. The title is
 * uppercased with Locale.ROOT, so its casing doesn't depend on the device locale. printAll prints
 * opening and closing info, documents, VAT rates, families, products, sales totals and cash
 * movements, in the same order as the closing slip.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context

import java.util.Locale

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.integrations.printer.data.CaixaDTO
import pt.dorririx.zsposmobile.models.Store

class SessionPrintConsulta(
    context: Context,
    originalContext : Context?,
    dto: CaixaDTO,
    store: Store,
    user: User
): AbstractCaixaPrint(context, originalContext, dto, 1, store, user) {


    init {
        docDescription = getStr(R.string.consulta_sessao).uppercase(Locale.ROOT)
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
