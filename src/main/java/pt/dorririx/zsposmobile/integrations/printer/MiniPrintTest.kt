/*
 * Prints a one-copy test slip using the stored store and session user, or empty defaults when
 * either lookup returns null, and registers a single PDF output.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context

import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.tools.getPdfFileInfo

class MiniPrintTest(context: Context, originalContext: Context?, isPDF:Boolean = false) : Print
(context,originalContext,isPDF, copias= 1, store =DbAdapterStore.getStore() ?: Store(), user =DbAdapterSessao.getUserInSession() ?: User())   {
    init {
        this.pdfFileInfos = (
            mutableListOf(
            getPdfFileInfo(context,"mini")
        )
        )
    }

    override fun PosPrinter.printAll(copias: Int) {
        printLineSeparator()
        printSoftwareInfo()
        printQrCode("https://www.vendor.example")
        // Sample line with every ASCII letter and digit, so missing or garbled glyphs are easy to
        // spot.
        write("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890\r\n")
        printLineSeparator()
        feedAndCut()
    }
}
