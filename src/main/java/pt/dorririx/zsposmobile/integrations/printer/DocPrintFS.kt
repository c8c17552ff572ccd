/*
 * Prints a simplified invoice (factura simplificada) through DocPrint and passes an optional order
 * number to the superclass. It replaces the client block so the name appears only under the
 * country rules and the tax-number line always appears. The AT QR code is placed inside that
 * block. printAll adds payment modes between the total and the references.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.Store

class DocPrintFS(
    context: Context?,
    originalContext: Context?,
    doc: Documento?,
    cliente: Cliente?,
    via: Int,
    isPDF: Boolean,
    copias: Int,
    store: Store,
    user: User,
    orderNumber: String?
) : DocPrint(
    context!!,
    originalContext,
    doc!!,
    cliente,
    via,
    isPDF,
    copias,
    store,
    user,
    orderNumber
) {

    init {
        this.docDescription = getStr(R.string.FacturaSimplificadaN)
    }

    override fun PosPrinter.printClientInfo() {
        setFontBig()
        if (doc.nome != null && doc.nome != "@" + doc.contribuinte && Global.getInstance().CountryRules
                .printNameInFS()
        ) {
            write(doc.nome + "\r\n")
        }
        setFontNormal()
        // The NIF line is always written: the number when it is set and differs from that fixed
        // value, otherwise a row of dashes.
        if (doc.contribuinte != null && doc.contribuinte != "999999990") {
            write(getStr(R.string.docNIF) + doc.contribuinte + "\r\n")
        } else {
            write(getStr(R.string.docNIF) + "---------\r\n")
        }
        setFontNormal()
        printLineSeparator()
        // The QR code prints at the end of the client block, so it lands between the client data
        // and the sale lines.
        printQRCodeAT()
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
        feedAndCut()
    }
}
