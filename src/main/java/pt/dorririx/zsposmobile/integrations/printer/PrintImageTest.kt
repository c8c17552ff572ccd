/*
 * Prints one given bitmap as a test page. It passes an empty Store and User to Print, so no sale
 * data is needed.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context
import android.graphics.Bitmap
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.tools.getPdfFileInfo

class PrintImageTest(
    context: Context,
    originalContext: Context?,
    val bitmap: Bitmap,
) :
    Print(
        context,
        originalContext,
        store = Store(),
        user = User()

    ) {
    init {
        this.pdfFileInfos =
            mutableListOf(getPdfFileInfo(context, "TEST IMAGE PRINT"))
    }

    /**
     * Ignores copias: it prints the image centred, then a blank line, then feeds and cuts.
     */
    override fun PosPrinter.printAll(copias: Int) {
        alignCenter()
        printBitmap( bitmap)
        write(" \r\n")
        feedAndCut()
    }


}
