package pt.dorririx.zsposmobile.activities

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintManager
import java.io.FileOutputStream
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.printer.PdfFileInfo

/**
 * Cloud printing: the PDF a print job rendered is handed to Android's print framework, which
 * sends it to the printer picked there (a cloud or network print service).
 */
object CloudPrint {

    fun print(context: Context?, pdfFileInfo: PdfFileInfo?) {
        if (context == null || pdfFileInfo == null || pdfFileInfo.uri == Uri.EMPTY) return
        val printManager = context.getSystemService(Context.PRINT_SERVICE) as? PrintManager ?: return
        try {
            printManager.print(pdfFileInfo.name, PdfAdapter(context.applicationContext, pdfFileInfo), PrintAttributes.Builder().build())
        } catch (e: Exception) {
            // PrintManager.print needs an activity context; any other context fails here.
            Logger.w(e)
        }
    }

    /** Hands the already rendered PDF over as it is. */
    private class PdfAdapter(private val context: Context, private val pdf: PdfFileInfo) : PrintDocumentAdapter() {

        override fun onLayout(
            oldAttributes: PrintAttributes?,
            newAttributes: PrintAttributes?,
            cancellationSignal: CancellationSignal?,
            callback: LayoutResultCallback,
            extras: Bundle?
        ) {
            if (cancellationSignal?.isCanceled == true) {
                callback.onLayoutCancelled()
                return
            }
            val info = PrintDocumentInfo.Builder(pdf.name)
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .build()
            callback.onLayoutFinished(info, oldAttributes != newAttributes)
        }

        override fun onWrite(
            pages: Array<out PageRange>?,
            destination: ParcelFileDescriptor,
            cancellationSignal: CancellationSignal?,
            callback: WriteResultCallback
        ) {
            try {
                val input = context.contentResolver.openInputStream(pdf.uri)
                if (input == null) {
                    callback.onWriteFailed(pdf.name)
                    return
                }
                input.use { FileOutputStream(destination.fileDescriptor).use { out -> it.copyTo(out) } }
                if (cancellationSignal?.isCanceled == true) callback.onWriteCancelled()
                else callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
            } catch (e: Exception) {
                Logger.w(e)
                callback.onWriteFailed(e.message)
            }
        }
    }
}
