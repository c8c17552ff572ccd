/*
 * Builds a printable receipt as one HTML document. Callers set alignment and font state, then add
 * text, image, separator and signature lines, which are buffered as HtmlLine entries. Each text
 * line keeps the font and alignment that were current when it was added. getHTML wraps the
 * buffered lines in a fixed stylesheet, returns the document and empties the buffer for the next
 * receipt.
 */
package pt.dorririx.zsposmobile.integrations.printer.html

import android.graphics.Bitmap
import android.text.TextUtils
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.tools.toBase64PngNoWrap
import pt.dorririx.zsposmobile.tools.wrap

class HtmlRenderer {
    private val listOfLines = arrayListOf<HtmlLine>()
    /**
     * Starts as normal size and not bold; setFontNormal restores exactly this state.
     */
    private var currentFont: HtmlFont = HtmlFont.NORMAL(false)
    private var currentLineAlignment: HtmlAlign = HtmlAlign.LEFT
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
                font-size: ${fontSizeNormal}px;
            }
            .font_big {
                font-size: ${fontSizeBig}px;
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

    init {
        initBuffer()
    }

    private fun initBuffer() {
        listOfLines.clear()
    }

    fun addTextLine(text: String) {
        // Every source line is wrapped to the width of the current font; the pieces share a copy of that font
        val fontUsed = currentFont.copyFont()
        text.split("\n").forEach {
            // The line is wrapped to charsPerLine (27 for normal, 22 for large), using "\r\n" as a
            // break marker that the next line splits on, so each piece becomes its own paragraph.
            val wrappedLines = it.wrap(fontUsed.charsPerLine, "\r\n")
            wrappedLines.split("\r\n").forEach {
                listOfLines.add(HtmlLine.Text(it, fontUsed, currentLineAlignment))
            }
        }
    }

    fun addImageLine(bitmap: Bitmap) {
        listOfLines.add(HtmlLine.Image(bitmap))
    }

    fun alignCenter() {
        currentLineAlignment = HtmlAlign.CENTER
    }

    fun alignLeft() {
        currentLineAlignment = HtmlAlign.LEFT
    }
    fun alignRight() {
        currentLineAlignment = HtmlAlign.RIGHT
    }

    /**
     * Mutates the current font in place, so bold stays on until setFontNormal replaces the font.
     * Lines already added are unaffected because they hold copies.
     */
    fun setFontBold() {
        currentFont.setFontBold(true)
    }

    /**
     * Carries the bold flag over to the new large font.
     */
    fun setFontBig() {
        val currentBold = currentFont.isBold()
        currentFont = HtmlFont.LARGE(currentBold)
    }

    /**
     * Resets alignment to left as well as size and bold, so callers must re-apply alignment after
     * this call.
     */
    fun setFontNormal() {
        currentLineAlignment = HtmlAlign.LEFT
        currentFont = HtmlFont.NORMAL(false)
    }

    /**
     * Reflects the current font only, so the value changes after setFontBig or setFontNormal.
     */
    fun getCurrentMaxCharsPerLine(): Int {
        return currentFont.charsPerLine
    }

    fun getHTML(): String {
        val buf = StringBuilder()
        buf.append(htmlHeaderStyles)

        listOfLines.forEach {
            when (it) {
                HtmlLine.LineSeparator -> {
                    buf.append("<div class='hr_div'><hr/></div>")
                }
                is HtmlLine.Image -> {
                    // The bitmap is embedded inline as base64 PNG data, sized to its own pixel
                    // dimensions.
                    buf.append("<div class='center'><img src='${it.bitmap.toBase64PngNoWrap()}' " +
                            "width='${it.bitmap.width}' height='${it.bitmap.height}'/></div>")
                }
                is HtmlLine.Text -> {
                    // Builds a class list such as "bold font_big center" that matches the
                    // stylesheet classes.
                    buf.append("<p class='")
                    if (it.fontStyle.isBold())
                        buf.append("bold ")
                    buf.append(it.fontStyle.styleName)
                    buf.append(" ")
                    buf.append(it.alignment.styleName)
                    buf.append("'>")
                    // Escapes the text so characters such as < or & print literally instead of
                    // being read as markup.
                    buf.append(TextUtils.htmlEncode(it.text))
                    buf.append("</p>")
                }

                HtmlLine.LineSignature -> {
                    buf.append("<div class='hr_div'><hr class='hr_signature' /></div>")
                }
            }
        }

        buf.append(closingHtmlTags)
        // Clearing here means each call returns only the lines added since the previous call.
        listOfLines.clear()
        val printedBuffer = buf.toString()
        // Logs the full document, including any base64 image data.
        Logger.w("HTML PRINT BUFFER", printedBuffer)

        return printedBuffer
    }

    private enum class HtmlAlign(val styleName: String) {
        LEFT("left"), CENTER("center"), RIGHT("right")
    }

    private sealed class HtmlLine {
        data class Text(val text: String, val fontStyle: HtmlFont, val alignment: HtmlAlign): HtmlLine()
        data class Image(val bitmap: Bitmap): HtmlLine()
        object LineSeparator: HtmlLine()
        object LineSignature: HtmlLine()
    }

    companion object {
        /**
         * These pixel sizes are substituted into the stylesheet when each renderer is constructed.
         */
        private const val fontSizeNormal = 24
        private const val fontSizeBig = 28
    }

    fun addLineSeparator() {
        listOfLines.add(HtmlLine.LineSeparator)
    }

    fun addLineSignature() {
        listOfLines.add(HtmlLine.LineSignature)
    }

    /**
     * styleName is the CSS class emitted for the line, and charsPerLine is the wrap width used by
     * addTextLine.
     */
    private sealed class HtmlFont(val styleName: String, val charsPerLine: Int) {
        /**
         * The when is needed because the bold flag is declared on each subclass, not on the base
         * class.
         */
        fun setFontBold(bold: Boolean) {
            when (this) {
                is NORMAL -> {
                    this.bold = bold
                }
                is LARGE -> {
                    this.bold = bold
                }
            }
        }
        fun isBold(): Boolean {
            return when (this) {
                is NORMAL -> bold
                is LARGE -> bold
            }
        }

        /**
         * Returns a new instance, so later setFontBold calls on the current font do not alter
         * lines that are already buffered.
         */
        fun copyFont(): HtmlFont {
            return when (this) {
                is NORMAL -> NORMAL(this.isBold())
                is LARGE -> LARGE(this.isBold())
            }
        }

        data class LARGE(var bold: Boolean) : HtmlFont("font_big", 22)
        data class NORMAL(var bold: Boolean) : HtmlFont("font_normal", 27)
    }
}
