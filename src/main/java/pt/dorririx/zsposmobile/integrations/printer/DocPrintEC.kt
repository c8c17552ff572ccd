/*
 * Prints an order note (nota de encomenda) from DocPrint's shared sections plus two of its own:
 * the pickup date and time, and a client acceptance block with signature captions. printAll places
 * both after the total, around the references, and before the footer, signature and not-an-invoice
 * warning.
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
 * context is nullable here but asserted with !!, so passing null throws NullPointerException
 * during construction.
 */
class DocPrintEC(
    context: Context?,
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
        this.docDescription = getStr(R.string.nota_encomendaN)
        // This writes to the Global singleton, so printPrecos stays false for any code reading it
        // after this object is built, not just for this note.
        Global.getInstance().printPrecos = false
    }

    /**
     * Prints levantamento as stored, with no date formatting, followed by a separator.
     */
    private fun PosPrinter.printLevantamento() {
        setFontNormal()
        write(
            getStr(R.string.DataHoraLevantamentoN) + " " + doc.levantamento + "\r\n"
        )
        printLineSeparator()
    }

    private fun PosPrinter.printAssinaturaCliente() {
        setFontNormal()
        // The acceptance line repeats the document id as doc serie/numero, followed by a spacer
        // line and two centred signature captions.
        printCenteredText(
            this,
            getStr(R.string.ECAccept) + " " + doc.doc + " " + doc.serie + "/" + doc.numero
        )
        write(" \r\n")
        printCenteredText(this, getStr(R.string.ECSign))
        printCenteredText(this, getStr(R.string.ECSignCliente))
        printLineSeparator()
    }

    override fun PosPrinter.printAll(copias: Int) {
        printHeader()
        printDocInfo(copias)
        printClientInfo()
        printVendas()
        printTaxasIva()
        printTotal()
        printLevantamento()
        printReferences()
        printAssinaturaCliente()
        printFooter()
        printSignature()
        printNotInvoiceWarning()
        printSoftwareInfo()
        feedAndCut()
    }
}
