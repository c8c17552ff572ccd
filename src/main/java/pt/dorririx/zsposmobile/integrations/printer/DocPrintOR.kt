/*
 * Prints a document labelled by R.string.orcamentoN with the inherited DocPrint sections. Its
 * printAll combines printReferences after the totals with the not-invoice warning before the
 * software info. There is no delivery-info section, and the run ends with feedAndCut.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.Store

/**
 * The !! on context throws NullPointerException if null is passed.
 */
class DocPrintOR(context: Context?,
                 originalContext: Context?,
                 doc: Documento,
                 cliente: Cliente?,
                 via: Int,
                 isPDF: Boolean,
                 copias: Int,
                 store: Store,
                 user: User) :
    DocPrint(
        context!!,
        originalContext,
        doc,
        cliente,
        via, isPDF,
        copias,
        store,
        user
    ) {
    init {
        docDescription = getStr(R.string.orcamentoN)
    }

    /**
     * copias is forwarded only to printDocInfo, and the call order here is the order on paper.
     */
    override fun PosPrinter.printAll(copias: Int) {

        printHeader()
        printDocInfo(copias)
        printClientInfo()
        printVendas()
        printTaxasIva()
        printTotal()
        printReferences()
        printFooter()
        printSignature()
        printNotInvoiceWarning()
        printSoftwareInfo()
        feedAndCut()
    }
}
