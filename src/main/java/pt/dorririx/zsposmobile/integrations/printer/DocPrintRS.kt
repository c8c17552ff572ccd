/*
 * Prints a stock-movement document, or any other document type given to this class, on a POS
 * printer or as a PDF, using the section printers of DocPrint. The init block sets the title once.
 * printAll then writes, in order: header, document info, lines, VAT, total, references, footer,
 * signature and software info, and ends with feed and cut.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.Store

class DocPrintRS(context: Context, originalContext: Context?, doc: Documento, cliente: Cliente?, via: Int, isPDF: Boolean, copias: Int, store: Store, user: User) :
    DocPrint(context, originalContext, doc, cliente, via, isPDF, copias, store, user) {
    init {
        var docDesc: String
        // For RS documents one negative line is enough for the entry label: quantities -2 and 3
        // give the entry label. The exit label is used only when no quantity is below zero.
        if (doc.docType.isRS) {
            docDesc = getStr(R.string.doc_name_rs)
            // a negative quantity marks an entry, otherwise it is an exit
            val entrada = doc.vendas.any { v -> v.qtd < 0.0 }
            if (entrada) {
                docDesc = String.format("%s (%s)", docDesc, getStr(R.string.entrada));
            }
            else {
                docDesc = String.format("%s (%s)", docDesc, getStr(R.string.saida));
            }
        }
        else {
            docDesc = doc.docType.getDescricao(context)
        }

        docDescription = docDesc
    }

    override fun PosPrinter.printAll(copias: Int) {
        printHeader()
        printDocInfo(copias)
        printVendas()
        printTaxasIva()
        printTotal()
        printReferences()
        printFooter()
        printSignature()
        printSoftwareInfo()
        feedAndCut()
    }
}
