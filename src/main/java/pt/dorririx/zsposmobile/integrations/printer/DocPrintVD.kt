/*
 * Prints a cash sale with a fixed title and passes the order number on to DocPrint. Its section
 * order matches the ticket, with the client info block added right after the document info.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.Store

class DocPrintVD(context: Context?, originalContext: Context?, doc: Documento, cliente: Cliente?, via: Int, isPDF: Boolean, copias: Int, store: Store, user: User, orderNumber: String?) :
    DocPrint(context!!, originalContext, doc, cliente, via, isPDF, copias, store, user, orderNumber) {
    init {
        docDescription = getStr(R.string.vendadinheiroN)
    }


    override fun PosPrinter.printAll(copias: Int) {
        printHeader()
        printDocInfo(copias)
        printClientInfo()
        printVendas()
        printTaxasIva()
        printTotal()
        printPaymentModes()
        printReferences()
        printProductsAvailable()
        printFooter()
        printSignature()
        printSoftwareInfo()

        // Feed and cut go through the printer property with !!, which throws if that property is
        // null.
        printer!!.feedAndCut()
    }
}
