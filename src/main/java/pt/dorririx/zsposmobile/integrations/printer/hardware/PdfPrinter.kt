/*
 * Renders receipt-style text as an A4 PDF with PDFBox and saves it through the content resolver to
 * the URI in pdfFileInfo. initialize must run first: it opens the document, page and text stream
 * and sets fileOpened. writeText and the line helpers then append monospaced lines, while
 * lineCount tracks the position on the page. Bitmaps are not drawn at once; they are queued in
 * pdfBitmaps with coordinates worked out from lineCount and drawn when the page's text block ends,
 * in newPDFPage or end. end writes the file and clears the MediaStore pending flag.
 */
package pt.dorririx.zsposmobile.integrations.printer.hardware

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Environment

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.text.Normalizer

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.settings.AbstractSettingsFragment
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.printer.PdfFileInfo
import pt.dorririx.zsposmobile.integrations.printer.QRCodeMethod
import pt.dorririx.zsposmobile.integrations.printer.data.PDFBitmap
import pt.dorririx.zsposmobile.tools.toQRCodeBitmap
import pt.dorririx.zsposmobile.tools.wrap

/**
 * charsPerLine sets the width used for wrapping, separator lines and page header and footer lines.
 * The two flags decide whether logo images from the app's pictures folder are added at the top of
 * the first page and when pages are closed.
 */
class PdfPrinter(
    private val appContext: Context,
    private val pdfFileInfo: PdfFileInfo,
    private val charsPerLine: Int,
    private val printHeaderLogo: Boolean,
    private val printFooterLogo: Boolean
): PdfPrinterInterface {

    override val TAG: String = "PdfPrinter"
    /**
     * One-based; newPDFPage increments it, and it is shown in the page header and footer lines.
     */
    private var currentPageNumber = 1
    /**
     * Vertical distance in points between text baselines; also used to turn image heights into
     * line counts.
     */
    private val leading = 10f
    private val margin = 25f
    
    /**
     * True only between initialize and end; writeText and newPDFPage do nothing while it is false,
     * and end throws.
     */
    private var fileOpened: Boolean = false
    override lateinit var pdfStream: PDPageContentStream
        private set
    private lateinit var document: PDDocument
    private lateinit var currentPdPage: PDPage
    
    /**
     * Lines written on the current page; it drives automatic page breaks and the vertical position
     * of queued images, and each new page resets it to zero.
     */
    override var lineCount: Int = 0
    override var maxLinesPerPage: Int = 0
        private set
    private var autoPageBreak: Boolean = false

    /**
     * Images waiting to be drawn on the current page, with PDF coordinates whose origin is the
     * bottom-left corner.
     */
    private var pdfBitmaps = mutableListOf<PDFBitmap>()

    override fun initialize() {
        PDFBoxResourceLoader.init(appContext)
        document = PDDocument()
        currentPdPage = PDPage(PDRectangle.A4)
        document.addPage(currentPdPage)
        pdfStream = PDPageContentStream(document, currentPdPage, PDPageContentStream.AppendMode.APPEND, false)
        // For A4 (841.89 points high): (841.89 - 50) / 10 = 79.19, truncated to 79, minus 5 gives
        // 74 lines per page.
        maxLinesPerPage = ((currentPdPage.mediaBox.height - margin * 2) / leading).toInt() - 5
        currentPageNumber = 1
        lineCount = 0
        pdfStream.beginText()
        setNormalFont()
        pdfStream.setLeading(leading)
        // Puts the text cursor at the top-left corner inside the margins; each newLine moves it
        // down by one leading.
        pdfStream.newLineAtOffset(margin, currentPdPage.mediaBox.height - margin)

        // A failure to load the header logo is logged and does not stop the document from opening.
        if (printHeaderLogo) {
            try {
                val file = File(appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES), AbstractSettingsFragment.Logo.Header.fileRef)
                if (file.exists()) {
                    val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                    if (bitmap != null) {
                        addInlineBitmapToPDF(bitmap)
                    }
                }
            } catch (e: Exception) {
                Logger.e(TAG, e)
            }
        }

        fileOpened = true
    }

    override fun increaseLineCount(count: Int) {
        lineCount += count
    }

    override val currentPage: Int
        get() = currentPageNumber

    override fun setAutoPageBreak(auto: Boolean) {
        autoPageBreak = auto
    }

    override fun writeText(text: String) {
        if (!fileOpened) return
        
        // -------------------------------------------------------
        // 1. LIMPEZA INICIAL (Remover acentos e caracteres legados)
        // -------------------------------------------------------
        var cleanText = text
        // NFD splits an accented letter into its base letter and a combining mark, so dropping
        // non-ASCII keeps the base letter: "Olá" becomes "Ola". Characters with no ASCII base are
        // removed.
        cleanText = Normalizer.normalize(cleanText, Normalizer.Form.NFD)
        cleanText = cleanText.replace("[^\\p{ASCII}]".toRegex(), "")

        // 2. DETETAR O FIM EXATO (A última ocorrência de \r\n)
        val lastIndex = cleanText.lastIndexOf("\r\n")
        
        // Se encontrou, corta.
        if (lastIndex > 0) {
            // Only the text after the last CRLF is cut, so "A\r\nB\r\n" becomes "A\r\nB". A CRLF
            // at index 0 is not cut, because of this check.
            cleanText = cleanText.substring(0, lastIndex)
        }

        // 3. LIMPEZA FINAL
        // Removemos TODOS os \r que sobraram, independente da posição.
        cleanText = cleanText.replace("\r", "")

        // -------------------------------------------------------
        // 4. TRIM
        // Remove nas pontas tudo o que tiver código <= 32 (espaços, tabs, \n, \r).
        // -------------------------------------------------------
        val validText = cleanText.trim { it <= ' ' }

        // Text that is empty or only whitespace after cleaning prints nothing and leaves lineCount
        // unchanged.
        if (validText.isEmpty()) return

        // -------------------------------------------------------
        // 5. WRAP
        // -------------------------------------------------------
        val line = validText.wrap(charsPerLine)

        // -------------------------------------------------------
        // 6. IMPRESSÃO (Split + Limpeza de Linhas Vazias)
        // -------------------------------------------------------
        // Dividimos e removemos linhas completamente vazias no final da lista
        val lines = line.split(System.lineSeparator())
            .dropLastWhile { it.isEmpty() }

        // The break check runs before each line, so a page takes lines until lineCount exceeds
        // maxLinesPerPage, and it breaks only while autoPageBreak is on.
        for (lineText in lines) {
            if (lineCount > maxLinesPerPage && autoPageBreak) {
                printPDFPageFooter()
                newPDFPage()
                printPDFPageHeader()
            }

            // showText cannot move to a new line, so any separator left inside a line is removed.
            val safeLine = lineText.replace(System.lineSeparator(), "")

            pdfStream.newLine()
            pdfStream.showText(safeLine)
            lineCount++
        }
    }

    /**
     * lineCount is set to zero before writing, so the writeText call below cannot start another
     * page break and recurse.
     */
    private fun printPDFPageFooter() {
        lineCount = 0
        printLineSeparator()

        val continuesMsg = appContext.getString(R.string.footerContinuesMsg)
        // With 48 chars per line the pattern is "%-10s%38s": the page label is left-aligned in 10
        // columns and the message right-aligned in the other 38. writeText strips the trailing
        // CRLF.
        var valueFormat = "%-10s%" + (getCharsPerLine() - 10) + "s"
        val line = String.format(valueFormat, "${appContext.getString(R.string.footerPageMsg)} $currentPageNumber", continuesMsg)
        writeText(line + "\r\n")
    }

    /**
     * Runs after newPDFPage, so currentPageNumber already holds the new page's number.
     */
    private fun printPDFPageHeader() {
        val continutionMsg = appContext.getString(R.string.footerContinutionMsg)
        var valueFormat = "%-10s%" + (getCharsPerLine() - 10) + "s"
        val line = String.format(valueFormat, "${appContext.getString(R.string.footerPageMsg)} $currentPageNumber", continutionMsg)
        writeText(line + "\r\n")
        printLineSeparator()
    }

    override fun printBitmap(bitmap: Bitmap) {
        addInlineBitmapToPDF(bitmap)
    }

    override fun printQRCode(
        qrData: String,
        width: Int,
        method: QRCodeMethod
    ) {
        // The QR data is turned into a bitmap at size 125 and queued like any other image; if no
        // bitmap comes back, nothing is printed.
        val bitmap = qrData.toQRCodeBitmap(125) ?: return
        addInlineBitmapToPDF(bitmap)
    }

    override fun printLineSeparator() {
        pdfStream.newLine()
        for (i in 0 until getCharsPerLine())
            // Each pass appends a raw show-text command and overwrites byte index 1, the
            // placeholder x, with a single byte value, skipping showText's string encoding; the
            // line holds charsPerLine such glyphs.
            pdfStream.appendRawCommands("(x) Tj ".toByteArray().apply { this[1] = 151.toByte() })
        lineCount++
    }

    override fun printLineSignature() {
        pdfStream.newLine()
        for (i in 0 until getCharsPerLine())
            pdfStream.appendRawCommands("(x) Tj ".toByteArray().apply { this[1] = 151.toByte() })
        lineCount++
    }

    override fun printLineHashtag() {
        pdfStream.newLine()
        for (i in 0 until getCharsPerLine())
            pdfStream.appendRawCommands("(x) Tj ".toByteArray().apply { this[1] = 151.toByte() })
        lineCount++
    }

    override fun alignLeft() {
    }

    override fun alignCenter() {
    }

    override fun alignRight() {
    }

    override fun setBoldText() {
        pdfStream.setFont(PDType1Font.COURIER_BOLD, 10f)
    }

    override fun setUnderline() {
    }

    override fun setNormalFont() {
        pdfStream.setFont(PDType1Font.COURIER, 10f)
    }

    override fun setBigFont() {
        pdfStream.setFont(PDType1Font.COURIER_BOLD, 10f)
    }

    override fun getCharsPerLine(): Int {
        return charsPerLine
    }

    /**
     * Must be the last call: it ends the text block, draws the queued images onto the current
     * page, closes the stream and saves the document to pdfFileInfo.uri.
     */
    override fun end() {
        try {
            if (!fileOpened) {
                throw IllegalStateException("PDF file not opened")
            }
            pdfStream.endText()
            printBitmapsToPDF()
            pdfStream.close()

            appContext.contentResolver.openOutputStream(pdfFileInfo.uri).use { stream ->
                document.save(stream)
                document.close()
            }

        } finally {
            // Runs even when saving failed; on Android 10 and later, clearing IS_PENDING makes the
            // MediaStore entry visible to other apps.
            fileOpened = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply { put(android.provider.MediaStore.MediaColumns.IS_PENDING, 0) }
                val count = appContext.contentResolver.update(pdfFileInfo.uri, values, null, null)
                Logger.w("PdfPrinter", "IS_PENDING updated: $count")
            }
        }
    }

    private fun addInlineBitmapToPDF(bitmap: Bitmap) {
        // Bitmap pixels are used as points. For the A4 width of 595.28 and a 200-pixel image:
        // (595.28 - 200) / 2 = 197.64, so x = 197.
        val x = ((currentPdPage.mediaBox.width - bitmap.width) / 2).toInt() // Centraliza horizontalmente
        // Places the image's bottom edge so its top sits at the current text line: a 100-pixel
        // image with lineCount 3 gives 841.89 - 100 - 25 - 30 = 686.
        val y = (currentPdPage.mediaBox.height - bitmap.height - margin - (lineCount * leading)).toInt()
        
        pdfBitmaps.add(PDFBitmap(bitmap, x, y))
        // Reserves the image height as text lines, rounded to the nearest line: (100 + 5) / 10 =
        // 10, so the next text starts below the image.
        printPDFEmptyLines(((bitmap.height + (leading / 2f)) / leading).toInt())
    }

    /**
     * Called only after endText, because PDFBox does not allow drawImage inside a text block.
     */
    private fun printBitmapsToPDF() {
        // newPDFPage also calls this, so when the flag is on the footer logo is queued on every
        // page being closed, not only the last.
        if (printFooterLogo) {
            try {
                val file = File(appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES), AbstractSettingsFragment.Logo.Footer.fileRef)
                if (file.exists()) {
                    val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                    val x = ((currentPdPage.mediaBox.width - bitmap.width) / 2).toInt() // Centraliza horizontalmente
                    // PDF y grows upward from the bottom edge, so this puts the footer logo near
                    // the bottom of the page.
                    val y = (bitmap.height - margin).toInt()
                    pdfBitmaps.add(PDFBitmap(bitmap, x, y))
                }
            } catch (e: Exception) {
                Logger.e(TAG, e)
            }
        }

        for (pdfBitmap in pdfBitmaps) {
            try {
                val baos = ByteArrayOutputStream()
                // Each image is re-encoded as a JPEG at quality 100 and embedded; an image that
                // fails is logged and skipped.
                pdfBitmap.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                val array = baos.toByteArray()
                val byteArrayInArrayInputStream = ByteArrayInputStream(array)
                val pdImage = JPEGFactory.createFromStream(document, byteArrayInArrayInputStream)
                pdfStream.drawImage(pdImage, pdfBitmap.xPos.toFloat(), pdfBitmap.yPos.toFloat())
            } catch (ex: Exception) {
                Logger.e(TAG, ex)
            }
        }
        // Empties the queue, so each image is drawn only on the page where it was placed.
        pdfBitmaps = mutableListOf<PDFBitmap>()
    }

    /**
     * Closes the current page, ending its text and drawing its queued images, then opens a new A4
     * page with the cursor back at the top-left. Errors are logged, not thrown.
     */
    override fun newPDFPage() {
        try {
            if (fileOpened) {
                pdfStream.endText()
                printBitmapsToPDF()
                pdfStream.close()

                lineCount = 0
                currentPdPage = PDPage(PDRectangle.A4)
                document.addPage(currentPdPage)
                currentPageNumber++
                pdfStream = PDPageContentStream(document, currentPdPage)
                pdfStream.beginText()
                setNormalFont()
                pdfStream.setLeading(leading)
                pdfStream.newLineAtOffset(margin, currentPdPage.mediaBox.height - margin)
            }
        }
        catch (ex: Exception) {
            Logger.w(ex)
        }
    }
}
