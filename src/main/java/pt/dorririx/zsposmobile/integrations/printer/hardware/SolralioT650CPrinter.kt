/*
 * Collects receipt content as a list of styled lines, renders it as one HTML page and hands that
 * page to the Solralio SDK for printing. Calls such as alignCenter, setBoldText and setBigFont
 * only change the current font and alignment. writeText, printBitmap, printQRCode and the
 * separator methods append HtmlLine entries that carry that state. end() builds the HTML through
 * getHTML, which also empties the buffer, then blocks until the SDK listener reports the result,
 * and rethrows a failure as ZSException.
 */
package pt.dorririx.zsposmobile.integrations.printer.hardware

import android.graphics.Bitmap
import java.text.Normalizer
import java.util.concurrent.CountDownLatch
import pt.dorririx.zsposmobile.ZSPosMobile
import pt.dorririx.zsposmobile.common.ZSException
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.printer.QRCodeMethod
import pt.dorririx.zsposmobile.integrations.solralio.SolralioListener
import pt.dorririx.zsposmobile.integrations.solralio.SolralioSdkController
import pt.dorririx.zsposmobile.tools.toBase64PngNoWrap
import pt.dorririx.zsposmobile.tools.toQRCodeBitmap

class SolralioT650CPrinter : ZSPrinterInterface {
    override val TAG: String = "SolralioHtmlPrinter"

    /**
     * Empties the buffer and restores normal, non-bold, left-aligned text, so a new receipt does
     * not inherit lines or style from the last one.
     */
    override fun initialize() {
        listOfLines.clear()
        currentFont = HtmlFont.NORMAL(false)
        currentLineAlignment = HtmlAlign.LEFT
    }

    override fun feedLines(numberLines: Int) {
        super.feedLines(numberLines)
    }

    override fun writeText(text: String) {
        // The font is copied because setBoldText changes currentFont in place; without the copy,
        // lines already buffered would turn bold along with later text.
        val fontUsed = currentFont.copyFont()
        // Strip accents and non-ASCII characters, then escape HTML markup
        val normalizedText = Normalizer.normalize(text, Normalizer.Form.NFD)
            .replace("[^\\p{ASCII}]".toRegex(), "")
            .replace("\r\n", "\n")
            .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        // Drop trailing empty lines
        val lines = normalizedText.split("\n").let {
            // For "A\nB\n\n" the split gives ["A","B","",""], the last non-empty index is 1 and
            // take(2) keeps "A" and "B". Empty lines in the middle stay as blank paragraphs. For
            // blank input indexOfLast returns -1, so take(0) adds nothing.
            it.take(it.indexOfLast { line -> line.isNotEmpty() } + 1)
        }

        // Accents reduce to the base letter, so "é" becomes "e". The & is escaped before < and >,
        // so the &lt; and &gt; just added are not escaped a second time.
        lines.forEach { line ->
            listOfLines.add(HtmlLine.Text(line, fontUsed, currentLineAlignment))
        }
    }

    override fun writeBytes(data: ByteArray) {
        // IGNORE
    }

    override fun openDrawer() = super.openDrawer()

    /**
     * Only the Bitmap reference is stored; it is encoded to PNG later, inside getHTML.
     */
    override fun printBitmap(bitmap: Bitmap) {
        listOfLines.add(HtmlLine.Image(bitmap))
    }

    override fun cutPaper() {}

    override fun printQRCode(qrData: String, width: Int, method: QRCodeMethod) {
        // If toQRCodeBitmap returns null, nothing is added. The method argument does not change
        // the output.
        val bitmap = qrData.toQRCodeBitmap(width) ?: return
        printBitmap(bitmap)
    }

    /**
     * Also resets alignment to left and turns bold off, because a new NORMAL(false) replaces the
     * current font.
     */
    override fun setNormalFont() {
        currentLineAlignment = HtmlAlign.LEFT
        currentFont = HtmlFont.NORMAL(false)
    }

    override fun setUnderline() {
        // NOT SUPPORTED
    }

    override fun alignLeft() {
        currentLineAlignment = HtmlAlign.LEFT
    }

    override fun alignCenter() {
        currentLineAlignment = HtmlAlign.CENTER
    }

    override fun alignRight() {
        currentLineAlignment = HtmlAlign.RIGHT
    }

    /**
     * Bold stays on for later writeText calls until setNormalFont or setBigFont replaces
     * currentFont.
     */
    override fun setBoldText() {
        currentFont.setFontBold(true)
    }

    /**
     * After this call currentFont is LARGE(true), so getCharsPerLine drops from 27 to 22.
     */
    override fun setBigFont() {
        currentFont.setFontBold(true)
        currentFont = HtmlFont.LARGE(true)
    }

    override fun printLineHashtag() = super.printLineHashtag()

    /**
     * The value follows the current font, so callers that pad or wrap columns must ask again after
     * changing the font.
     */
    override fun getCharsPerLine(): Int = currentFont.charsPerLine

    override fun printLineSeparator() {
        listOfLines.add(HtmlLine.LineSeparator)
    }

    override fun printLineSignature() {
        // "&nbsp;" is added directly rather than through writeText, which would escape its &. The
        // three blank lines leave room above the signature rule.
        listOfLines.add(HtmlLine.Text("&nbsp;", currentFont, currentLineAlignment))
        listOfLines.add(HtmlLine.Text("&nbsp;", currentFont, currentLineAlignment))
        listOfLines.add(HtmlLine.Text("&nbsp;", currentFont, currentLineAlignment))
        // The signature rule uses the narrower hr_signature style, which is 80% of the width.
        listOfLines.add(HtmlLine.LineSignature)
    }

    /**
     * isPrinting is set before the SDK call, and both listener callbacks clear it before releasing
     * the latch.
     */
    override fun end() {
        Global.getInstance().isPrinting = true
        // The listener assigns error before countDown, and await() gives a happens-before edge, so
        // the read after the wait sees that value.
        var error: ZSException? = null
        val mutex = CountDownLatch(1)
        SolralioSdkController.print(ZSPosMobile.appContext, getHTML(), object : SolralioListener {
            override fun onTransactionCompleted(solralioReferenceJson: String?) {
                Logger.w("Solralio transaction completed")
                Global.getInstance().isPrinting = false
                mutex.countDown()
            }
            override fun onTransactionFailed(message: String, resMessage: Int) {
                Logger.w("Solralio transaction failed")
                Global.getInstance().isPrinting = false
                error = ZSException(resMessage, message)
                mutex.countDown()
            }
        })
        try {
            mutex.await()
        }catch (e: InterruptedException) {
            // If the wait is interrupted, error may still be null, so end() returns normally
            // without a result from the SDK.
            Logger.e("Error waiting for Solralio print", e)
        }
        error?.let { throw it }
    }

    //-----------------------------------------------------------------------------------
    // PRIVATE
    //-----------------------------------------------------------------------------------

    private val listOfLines = mutableListOf<HtmlLine>()
    private var currentFont: HtmlFont = HtmlFont.NORMAL(false)
    private var currentLineAlignment: HtmlAlign = HtmlAlign.LEFT

    /**
     * white-space: pre keeps runs of spaces, and with the monospace font this keeps padded columns
     * lined up. The class names match the styleName values of HtmlFont and HtmlAlign.
     */
    private val htmlHeaderStyles = """<!DOCTYPE html>
    <html>
        <head>
            <style>
            * { 
                font-family: monospace, sans-serif;
                white-space: pre;
                line-height: 1.2;
            }
            .bold {
                font-weight: bold;
            }
            .left {
                text-align: left;
            }
            .right {
                text-align: right;
            }
            .center {
                text-align: center;
            }
            .font_normal {
                font-size: 24px;
            }
            .font_big {
                font-size: 28px;
            }
            .hr_div {
              margin-top: 10px;
              margin-bottom: 10px;
            }
            hr {
              border: none;
              border-top: 2px solid black; 
            }
            .hr_signature {
              border: none;
              border-top: 2px solid black;
              width: 80%;
            }
            </style>
        </head>
        <body>"""

    private val closingHtmlTags = "</body></html>"

    /**
     * A bold, normal-size, centred line renders as <p class='bold font_normal center'>TEXT</p>.
     * The buffer is cleared after rendering, so each HTML page contains only the lines added since
     * the last print.
     */
    private fun getHTML(): String {
        val sb = StringBuilder()
        sb.append(htmlHeaderStyles)
        listOfLines.forEach { htmlLine ->
            when (htmlLine) {
                is HtmlLine.Image -> {
                    // The image is inlined as a base64 PNG data URI and sized to its pixel
                    // dimensions, so no external file is needed.
                    sb.append(
                        "<div class='center'>" +
                                "<img src='data:image/png;base64," +
                                htmlLine.bitmap.toBase64PngNoWrap() + "' " +
                                "width='${htmlLine.bitmap.width}' " +
                                "height='${htmlLine.bitmap.height}'" +
                                "/>" +
                                "</div>"
                    )
                }
                is HtmlLine.Text -> {
                    sb.append("<p class='")
                    if (htmlLine.fontStyle.isBold()) sb.append("bold ")
                    sb.append(htmlLine.fontStyle.styleName).append(" ")
                    sb.append(htmlLine.alignment.styleName).append("'>")
                    sb.append(htmlLine.text)
                    sb.append("</p>")
                }

                // Both rules sit in hr_div, which adds a 10px margin above and below.
                HtmlLine.LineSeparator -> sb.append("<div class='hr_div'><hr/></div>")
                HtmlLine.LineSignature -> sb.append("<div class='hr_div'><hr class='hr_signature' /></div>")
            }
        }
        sb.append(closingHtmlTags)
        listOfLines.clear()
        val finalHtml = sb.toString()
        Logger.w("HTML PRINT BUFFER", finalHtml)
        return finalHtml
    }

    /**
     * These sizes match the .font_normal and .font_big font sizes in the CSS header.
     */
    companion object {
        private const val FONT_SIZE_NORMAL = 24
        private const val FONT_SIZE_BIG = 28
    }

    private enum class HtmlAlign(val styleName: String) {
        LEFT("left"),
        CENTER("center"),
        RIGHT("right");
    }

    /**
     * Each subtype fixes its CSS class and the characters that fit per line. bold is a mutable
     * var, which is why copyFont exists.
     */
    private sealed class HtmlFont(val styleName: String, val charsPerLine: Int) {
        data class NORMAL(var bold: Boolean) : HtmlFont("font_normal",
            charsPerLine = 27
        )
        data class LARGE(var bold: Boolean) : HtmlFont(
            "font_big",
            charsPerLine = 22
        )

        fun setFontBold(value: Boolean) {
            when (this) {
                is NORMAL -> bold = value
                is LARGE -> bold = value
            }
        }
        fun isBold(): Boolean {
            return when (this) {
                is NORMAL -> bold
                is LARGE -> bold
            }
        }
        /**
         * Returns a new instance with the same size and bold flag, so later in-place changes to
         * the original do not reach it.
         */
        fun copyFont(): HtmlFont = when (this) {
            is NORMAL -> NORMAL(isBold())
            is LARGE -> LARGE(isBold())
        }
    }

    /**
     * The kinds of buffered entry; the when in getHTML covers all four of them.
     */
    private sealed class HtmlLine {
        data class Text(val text: String, val fontStyle: HtmlFont, val alignment: HtmlAlign) : HtmlLine()
        data class Image(val bitmap: Bitmap) : HtmlLine()
        data object LineSeparator : HtmlLine()
        data object LineSignature : HtmlLine()
    }

}
