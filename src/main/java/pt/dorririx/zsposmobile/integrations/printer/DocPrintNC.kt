/*
 * Prints a document labelled by R.string.NotaCreditoN through the DocPrint sections. Unlike the
 * printers with delivery info, printAll prints references right after the totals. It has no
 * delivery info and no not-invoice warning, and it still ends with the signature, software info
 * and feedAndCut.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.Store

/**
 * A null context throws NullPointerException at the !! before the base is built.
 */
class DocPrintNC(context: Context?,
                 originalContext: Context?,
                 doc: Documento,
                 cliente: Cliente?,
                 via: Int,
                 isPDF: Boolean,
                 copias: Int,
                 store: Store,
                 user: User

) : DocPrint(context!!,originalContext,doc, cliente, via, isPDF, copias, store,user) {

    init {
        docDescription = getStr(R.string.NotaCreditoN)
    }

    /**
     * Only printDocInfo receives copias.
     */
    override fun PosPrinter.printAll(copias: Int) {

        printHeader()
        printDocInfo(copias)
        printClientInfo()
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
