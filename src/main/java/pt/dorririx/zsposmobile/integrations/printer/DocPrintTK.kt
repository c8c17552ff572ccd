/*
 * Prints a ticket under a fixed title, running the shared DocPrint sections in order and adding
 * payment modes and available products after the total, with no client block.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.Store

/**
 * The !! throws a NullPointerException for a null context before the base constructor runs.
 */
class DocPrintTK(context: Context?, originalContext: Context?, doc: Documento, cliente: Cliente?, via: Int, isPDF: Boolean, copias: Int, store: Store, user: User) :
    DocPrint(context!!, originalContext, doc, cliente, via, isPDF, copias, store, user) {
    init {
        docDescription = getStr(R.string.ticketN)
    }

    override fun PosPrinter.printAll(copias: Int) {
        printHeader()
        printDocInfo(copias)
        printVendas()
        printTaxasIva()
        printTotal()
        printPaymentModes()
        printReferences()
        printProductsAvailable()
        printFooter()
        printSignature()
        printSoftwareInfo()
        feedAndCut()
    }
}
