/*
 * Prints the document labelled by facturaTN from DocPrint's shared sections, passing an optional
 * order number to the superclass. Compared with DocPrintFA, it adds a payment-modes block after
 * the total and gates delivery data on different printDadosTransporte values.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.Store

class DocPrintFT(
    context: Context,
    originalContext: Context?,
    doc: Documento,
    cliente: Cliente?,
    via: Int,
    isPDF: Boolean,
    copias: Int,
    store: Store,
    user: User,
    orderNumber: String?
) : DocPrint(
    context,
    originalContext,
    doc,
    cliente,
    via,
    isPDF,
    copias,
    store,
    user,
    orderNumber
) {

    init {
        this.docDescription = getStr(R.string.facturaTN)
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
        // Delivery data prints only when printDadosTransporte is 1 or 3; DocPrintFA checks 2 or 3.
        if (Global.getInstance().printDadosTransporte == 1 || Global.getInstance().printDadosTransporte == 3) {
            printDeliveryInfo()
        }
        printFooter()
        printSignature()
        printSoftwareInfo()
        feedAndCut()
    }
}
