/*
 * Prints a document labelled by R.string.GuiaTransporteN, reusing the DocPrint sections. init sets
 * the description. printAll prints them in the same order as the other delivery-style printers,
 * ending with the not-invoice warning, software info and feedAndCut.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.Store

/**
 * Passing a null context throws NullPointerException at the !! call.
 */
class DocPrintGT(context: Context?, originalContext: Context?, doc: Documento, cliente: Cliente?, via: Int, isPDF: Boolean, copias: Int, store: Store, user: User) : DocPrint(context!!,originalContext,doc, cliente, via,isPDF, copias, store, user) {
    init {
        docDescription = getStr(R.string.GuiaTransporteN)
    }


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
