/*
 * Extends the printer contract for output drawn into a PDF content stream, with implementers
 * counting lines per page and handling page breaks. Raw bytes, paper feed and cutting do nothing
 * here.
 */
package pt.dorririx.zsposmobile.integrations.printer.hardware

import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import pt.dorririx.zsposmobile.helpers.Logger

interface PdfPrinterInterface : ZSPrinterInterface {
    var lineCount : Int
    val maxLinesPerPage : Int
    val pdfStream : PDPageContentStream
    val currentPage : Int

    override fun writeBytes(data: ByteArray) {
        //No action required for this type of printer
    }

    fun increaseLineCount(value : Int)

    fun setAutoPageBreak(enabled: Boolean)

    fun newPDFPage()

    /**
     * A newLine that throws is logged and not counted, so lineCount grows only for lines actually
     * added.
     */
    fun printPDFEmptyLines(lines: Int) {
        repeat(lines) {
            try {
                pdfStream.newLine()
                increaseLineCount(1)
            } catch (e: Exception) {
                Logger.w(TAG, e)
            }
        }
    }

    override fun feedLines(lines: Int) {
        return
    }

    override fun cutPaper() {
        return
    }
}
