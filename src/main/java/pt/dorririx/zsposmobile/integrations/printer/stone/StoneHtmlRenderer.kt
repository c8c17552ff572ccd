/*
 * Collects receipt output (text, bitmaps and QR codes) as an ordered list of HTML lines, while the
 * formatting calls change the current alignment, font and style that later text picks up. Each
 * text line takes its own copy of that formatting when it is queued. At end, getHtml turns the
 * queue into one HTML document. renderHtml lays that document out in a monospace text view of the
 * print width and draws it onto a single bitmap. renderHtmlPrinterSlices cuts the bitmap into
 * strips that are passed to StonePrinter.print, after which the queue is emptied for the next
 * document.
 */
package pt.dorririx.zsposmobile.integrations.printer.stone

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.Spanned
import android.util.Base64
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.integrations.printer.QRCodeMethod
import pt.dorririx.zsposmobile.integrations.printer.hardware.ZSPrinterInterface
import pt.dorririx.zsposmobile.tools.slice
import pt.dorririx.zsposmobile.tools.toBase64PngNoWrap
import pt.dorririx.zsposmobile.tools.toQRCodeBitmap
import pt.dorririx.zsposmobile.tools.wrap

/**
 * The constructor's printWidth (pixels) and textSize (pixels) are what end uses, while
 * printContent can also be called directly with other values.
 */
class StoneHtmlRenderer(
    private val context: Context,
    private val printWidth: Int,
    private val textSize: Float,
) : ZSPrinterInterface {


    override val TAG: String
        get() = "StoneHtmlRenderer"

    /**
     * Holds the document being built, in output order; it is cleared by initialize and after each
     * successful printContent.
     */
    private val listOfLines = mutableListOf<HtmlLine>()
    /**
     * These three values are applied only to text written after they change; lines already queued
     * keep the copies they took.
     */
    private var currentFont: Font = Font.Normal()
    private var currentFontStyle: FontStyle = FontStyle.Normal()
    private var currentLineAlignment: Align = Align.Left()


    override fun initialize() {
        listOfLines.clear()
    }

    override fun end() {
        printContent(context = context, printWidth, fontSizePixels = textSize)
    }


    fun printContent(
        context: Context,
        printWidthPixels: Int,
        fontSizePixels: Float,
    ) {
        // Rendering reads listOfLines through getHtml, so the list must stay intact until the
        // bitmap is built.
        val printerLines = renderHtmlPrinterSlices(context, printWidth = printWidthPixels, textSize = fontSizePixels)
        StonePrinter.print(context, printerLines)
        // This runs only if StonePrinter.print returns normally; if it throws, the queued lines
        // stay for the next attempt.
        listOfLines.clear()
    }

    override fun writeText(text: String) {
        // One font copy is taken per call, so every wrapped piece of this text shares the same
        // font and wrap width.
        val tFont = currentFont.copy()
        // CRLF is normalised first so that explicit line breaks split the text. Each piece is then
        // wrapped at the font's charsPerLine using "\r\n" as the separator and split again. Empty
        // pieces are dropped, so "a\n\nb" queues two lines, not three.
        text.replace("\r\n", "\n").split("\n").forEach {
            it.wrap(tFont.charsPerLine(), "\r\n").split("\r\n").forEach { wt ->
                if (wt.isNotEmpty()) {
                    // The text is escaped before spaces become &nbsp;, so the entity is not
                    // escaped again. The non-breaking spaces keep runs of spaces that HTML would
                    // otherwise collapse, which preserves column alignment in the monospace font.
                    listOfLines.add(
                        HtmlLine.Text(
                            text = Html.escapeHtml(wt).replace(" ", "&nbsp;"),
                            font = tFont,
                            style = currentFontStyle.copy(),
                            align = currentLineAlignment.copy()
                        ))
                }
            }
        }
    }

    override fun writeBytes(data: ByteArray) {
    }

    override fun getCharsPerLine(): Int {
        return currentFont.charsPerLine()
    }

    override fun printBitmap(bitmap: Bitmap) {
        listOfLines.add(HtmlLine.Image(bitmap = bitmap))
    }

    /**
     * If toQRCodeBitmap returns null, nothing is queued and the QR code is silently left out.
     */
    override fun printQRCode(qrData: String, width: Int, method: QRCodeMethod) {
        qrData.toQRCodeBitmap(width)?.let {
            listOfLines.add(HtmlLine.Image(bitmap = it))
        }
    }

    override fun cutPaper() {
    }

    override fun alignCenter() {
        currentLineAlignment = Align.Center()
    }

    override fun alignLeft() {
        currentLineAlignment = Align.Left()
    }

    override fun alignRight() {
        currentLineAlignment = Align.Right()
    }

    /**
     * Only one style is held at a time, so bold and underline replace each other rather than
     * combine.
     */
    override fun setBoldText() {
        currentFontStyle = FontStyle.Bold()
    }

    override fun setUnderline() {
        currentFontStyle = FontStyle.Underline()
    }

    /**
     * Header1 also lowers the wrap width used by writeText and getCharsPerLine to 18 characters.
     */
    override fun setBigFont() {
        currentFont = Font.Header1()
    }

    override fun setNormalFont() {
        // Besides the font, this also resets the alignment to left and the style to normal.
        currentLineAlignment = Align.Left()
        currentFontStyle = FontStyle.Normal()
        currentFont = Font.Normal()
    }

    /**
     * Each formatting value wraps a run of lines in its open and close strings.
     */
    private sealed interface Tags {
        val open: String?
        val close: String?
    }

    private sealed class Align : Tags {
        data class Left(
            override val open: String = "<div style='text-align: left;'>",
            override val close: String = "</div>"
        ) : Align()

        data class Center(
            override val open: String = "<div style='text-align: center;'>",
            override val close: String = "</div>"
        ) : Align()

        data class Right(
            override val open: String = "<div style='text-align: right;'>",
            override val close: String = "</div>"
        ) : Align()

        /**
         * Copies are fresh instances with the default tags. Because these are data classes, a copy
         * compares equal to the original, which is what lets getHtml detect unchanged formatting
         * between lines.
         */
        fun copy(): Align {
            return when (this) {
                is Left -> Left()
                is Center -> Center()
                is Right -> Right()
            }
        }

    }

    private sealed class Font : Tags {
        data class Normal(
            override val open: String = "",
            override val close: String = ""
        ) : Font()

        data class Header1(
            override val open: String = "<h1>",
            override val close: String = "</h1>"
        ) : Font()

        data class Header2(
            override val open: String = "<h2>",
            override val close: String = "</h2>"
        ) : Font()

        data class Header4(
            override val open: String = "<h4>",
            override val close: String = "</h4>"
        ) : Font()

        data class Header5(
            override val open: String = "<h5>",
            override val close: String = "</h5>"
        ) : Font()

        fun copy(): Font {
            return when (this) {
                is Normal -> Normal()
                is Header1 -> Header1()
                is Header2 -> Header2()
                is Header4 -> Header4()
                is Header5 -> Header5()
            }
        }

        /**
         * These values are the wrap width in characters that writeText passes to wrap and that
         * getCharsPerLine reports.
         */
        fun charsPerLine(): Int {
            return when (this) {
                is Normal -> 28
                is Header1 -> 18
                is Header2 -> 100
                is Header4 -> 100
                is Header5 -> 100
            }
        }
    }

    private sealed class FontStyle : Tags {
        data class Normal(
            override val open: String = "",
            override val close: String = ""
        ) : FontStyle()

        data class Bold(
            override val open: String = "<b>",
            override val close: String = "</b>"
        ) : FontStyle()

        data class Italic(
            override val open: String = "<i>",
            override val close: String = "</i>"
        ) : FontStyle()

        data class Underline(
            override val open: String = "<u>",
            override val close: String = "</u>"
        ) : FontStyle()

        fun copy(): FontStyle {
            return when (this) {
                is Normal -> Normal()
                is Bold -> Bold()
                is Italic -> Italic()
                is Underline -> Underline()
            }
        }
    }

    private sealed class HtmlLine {
        data class Text(val text: String, val font: Font, val style: FontStyle, val align: Align) :
            HtmlLine()

        /**
         * Images default to centred alignment, whatever the current alignment is when they are
         * queued.
         */
        data class Image(
            val bitmap: Bitmap,
            val openTag: String = "<img src='",
            val closeTag: String = "'/>",
            val align: Align = Align.Center()
        ) :
            HtmlLine()

        data class NewLine(val tag: String = "<br>") : HtmlLine()
    }

    private fun getHtml(): String {
        val sb = StringBuilder()
        sb.append("<html>")
        sb.append("<body>")
        // Null means nothing is open yet, so the first text line opens all three of its tags.
        var oldStyle: FontStyle? = null
        var oldFont: Font? = null
        var oldAlign: Align? = null
        listOfLines.forEach { thisHtmlLine ->
            when (thisHtmlLine) {
                is HtmlLine.Text -> {
                    // Tags are reopened only when the value differs from the previous text line.
                    // For example, two consecutive left-aligned normal lines emit a single div,
                    // and a following centred line closes that div and opens a centred one.
                    if (oldAlign != thisHtmlLine.align) {
                        oldAlign?.close?.let { sb.append(it) }
                        sb.append(thisHtmlLine.align.open)
                    }

                    if (oldFont != thisHtmlLine.font) {
                        oldFont?.close?.let { sb.append(it) }
                        sb.append(thisHtmlLine.font.open)
                    }
                    if (oldStyle != thisHtmlLine.style) {
                        oldStyle?.close?.let { sb.append(it) }
                        sb.append(thisHtmlLine.style.open)
                    }
                    // Each text line is followed by its own <br>, because lines sharing the same
                    // formatting share one open tag.
                    sb.append(thisHtmlLine.text)
                    sb.append(HtmlLine.NewLine().tag)

                    oldStyle = thisHtmlLine.style
                    oldFont = thisHtmlLine.font
                    oldAlign = thisHtmlLine.align
                }
                is HtmlLine.Image -> {
                    //Will break the existing font/align/style. To bring them back we write the old one after the image.
                    oldStyle?.close?.let { sb.append(it) }
                    // Tags are closed innermost first (style, font, align), the reverse of the
                    // order in which they were opened.
                    oldFont?.close?.let { sb.append(it) }
                    oldAlign?.close?.let { sb.append(it) }

                    //Set the image's align as the current align
                    sb.append(thisHtmlLine.align.open)
                    //Now we write the image code and close the align div
                    sb.append(thisHtmlLine.openTag)
                    // The PNG is embedded as base64 straight in src, with no prefix. renderHtml's
                    // ImageGetter decodes exactly this form.
                    sb.append(thisHtmlLine.bitmap.toBase64PngNoWrap())
                    sb.append(thisHtmlLine.closeTag)
                    sb.append(thisHtmlLine.align.close)

                    //Reapply the old configuration
                    oldStyle?.open?.let { sb.append(it) }
                    // After the image the previous tags are reopened, so the next text line sees
                    // unchanged formatting and emits no new tags.
                    oldFont?.open?.let { sb.append(it) }
                    oldAlign?.open?.let { sb.append(it) }

                }
                is HtmlLine.NewLine -> {
                    sb.append(thisHtmlLine.tag)
                }
            }
        }
        // Closes whatever formatting the last line left open.
        oldStyle?.close?.let { sb.append(it) }
        oldFont?.close?.let { sb.append(it) }
        oldAlign?.close?.let { sb.append(it) }
        sb.append("</body></html>")
        return sb.toString()

    }

    private fun renderHtml(
        context: Context,
        printWidth: Int,
        textSize: Float,
    ): Bitmap {
        // The text view is never attached to a window; it is measured, laid out and drawn by hand
        // below.
        val textView = AppCompatTextView(context)
        // Ensure the full content width is used
        textView.layoutParams = LinearLayout.LayoutParams(
            printWidth,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // A monospace typeface makes the fixed charsPerLine widths line up as columns.
        textView.typeface = Typeface.MONOSPACE
        textView.setTextColor(ContextCompat.getColor(context, R.color.black))
        textView.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        // Padding is given in raw pixels and is part of the drawn bitmap.
        textView.setPadding(16, 16, 8, 16)
        val source = getHtml()
        // Image sources are base64-encoded PNGs
        val imgGetter = Html.ImageGetter { src ->
            val encodedImg = src
            // src holds the base64 text written by getHtml, so decoding it with NO_WRAP gives back
            // the PNG bytes.
            val bytesImage = Base64.decode(encodedImg, Base64.NO_WRAP)
            val bitmap = BitmapFactory.decodeByteArray(bytesImage, 0, bytesImage.size)
            val d: Drawable = BitmapDrawable(context.resources, bitmap)
            // Bounds are set to the bitmap's intrinsic size because a drawable without bounds
            // draws nothing.
            d.setBounds(0, 0, d.intrinsicWidth, d.intrinsicHeight)
            d
        }

        val sourceText: Spanned =
            HtmlCompat.fromHtml(source, HtmlCompat.FROM_HTML_MODE_LEGACY, imgGetter, null)

        textView.width = printWidth
        textView.text = sourceText
        // An UNSPECIFIED height lets the view grow to the full height of the content, so the whole
        // document fits in one bitmap.
        val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        textView.measure(textView.measuredWidth, spec)
        // Create a bitmap with the measured size
        val bitmap = Bitmap.createBitmap(textView.measuredWidth, textView.measuredHeight, Bitmap.Config.ARGB_8888)
        // Create a canvas with the bitmap
        val canvas = Canvas(bitmap)
        // Draw the text view content onto the canvas
        textView.layout(0, 0, textView.measuredWidth, textView.measuredHeight)
        // Drawing after layout fixes the size gives a bitmap as tall as the measured content.
        textView.draw(canvas)
        return bitmap
    }

    companion object {
        /**
         * This is the height in pixels passed to slice for each printer strip.
         */
        private const val BITMAP_SLICE_HEIGHT = 380
    }

    private fun renderHtmlPrinterSlices(
        context: Context,
        printWidth: Int,
        textSize: Float,
    ): List<StonePrinterLine> {
        val renderableBitmap = renderHtml(
            context = context,
            printWidth = printWidth,
            textSize = textSize
        )
        // Each bitmap piece returned by slice becomes one image line for the Stone printer, in the
        // same order.
        return renderableBitmap.slice(BITMAP_SLICE_HEIGHT).map { stonePrinterLine ->
            StonePrinterLine.getImageLine(stonePrinterLine)
        }
    }

}
