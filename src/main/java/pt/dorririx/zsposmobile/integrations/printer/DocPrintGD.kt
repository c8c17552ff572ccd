/*
 * Prints a document whose description comes from R.string.GuiaDevolucaoN, relying on the inherited
 * DocPrint section printers. The init block sets docDescription at construction. printAll then
 * fixes the printed order: header, totals, delivery info, signature, the not-invoice warning and
 * finally feedAndCut.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.Store

/**
 * A null context throws NullPointerException at the !! before DocPrint is built.
 */
class DocPrintGD(context: Context?,
                 originalContext: Context?,
                 doc: Documento,
                 cliente: Cliente?,
                 via: Int,
                 isPDF: Boolean,
                 copias: Int,
                 store: Store,
                 user: User
) : DocPrint(context!!, originalContext, doc, cliente, via, isPDF, copias, store, user) {
    init {
        docDescription = getStr(R.string.GuiaDevolucaoN)
    }

    /**
     * copias reaches only printDocInfo; every other section is called without it.
     */
    override fun PosPrinter.printAll(copias: Int) {

        printHeader()
        printDocInfo(copias)
        printClientInfo()
        printVendas()
        printTaxasIva()
        printTotal()
        printDeliveryInfo()
        printFooter()
        printSignature()
        printNotInvoiceWarning()
        printSoftwareInfo()
        feedAndCut()
    }
}
