/*
 * Prints an invoice (factura) from DocPrint's shared sections: client info, sales, VAT, total,
 * references and product availability. It has no payment-mode block, and delivery data is
 * optional.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.Store

/**
 * Both context and doc are nullable parameters asserted with !!, so null for either one throws at
 * construction.
 */
class DocPrintFA(
    context: Context?,
    originalContext: Context?,
    doc: Documento?,
    cliente: Cliente?,
    via: Int,
    isPDF: Boolean,
    copias: Int,
    store: Store,
    user: User
) : DocPrint(context!!, originalContext, doc!!, cliente, via, isPDF, copias, store, user) {

    init {
        this.docDescription = getStr(R.string.FacturaN)
    }

    override fun PosPrinter.printAll(copias: Int) {
        printHeader()
        printDocInfo(copias)
        printClientInfo()
        printVendas()
        printTaxasIva()

        printTotal()
        printReferences()
        printProductsAvailable()
        // Delivery data prints only when printDadosTransporte is 2 or 3; DocPrintFT checks 1 or 3,
        // so 3 enables it in both.
        if (Global.getInstance().printDadosTransporte == 2 || Global.getInstance().printDadosTransporte == 3) {
            printDeliveryInfo()
        }
        printFooter()
        printSignature()
        printSoftwareInfo()
        feedAndCut()
    }
}
