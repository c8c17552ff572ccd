/*
 * Prints a document labelled by R.string.GuiaRemessaN on top of DocPrint. The description is set
 * once in init. printAll calls the inherited sections in a fixed order, with delivery info after
 * the totals and the not-invoice warning before the software info and the final feedAndCut.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.Store

/**
 * The !! on context throws NullPointerException when null is passed, before the superclass
 * constructor runs.
 */
class DocPrintGR(context: Context?,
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
        docDescription = getStr(R.string.GuiaRemessaN)
    }


    /**
     * Only printDocInfo gets the copias count.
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
