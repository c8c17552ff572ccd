/*
 * Prints a table check (consulta de mesa) from DocPrint's shared sections. There is no client
 * block, and the AT QR code comes right after the document info. The sales, VAT rates, total,
 * footer and signature follow, then a not-an-invoice warning and software info before the cut.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.Store

class DocPrintCM(
    context: Context,
    originalContext: Context?,
    doc: Documento,
    cliente: Cliente?,
    via: Int,
    isPDF: Boolean,
    copias: Int,
    store: Store,
    user: User
) : DocPrint(context, originalContext, doc, cliente, via, isPDF, copias, store, user) {

    init {
        this.docDescription = getStr(R.string.ConsultaMesaN)
    }

    override fun PosPrinter.printAll(copias: Int) {
        printHeader()
        printDocInfo(copias)
        printQRCodeAT()
        printVendas()
        printTaxasIva()
        printTotal()
        printFooter()
        printSignature()
        printNotInvoiceWarning()
        printSoftwareInfo()
        feedAndCut()
    }
}
