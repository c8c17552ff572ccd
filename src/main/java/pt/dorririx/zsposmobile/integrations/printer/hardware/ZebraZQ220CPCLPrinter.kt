/*
 * Buffers a receipt as an ordered list of text lines, raw CPCL commands, images and alignment
 * changes, then sends it to a Zebra printer over Bluetooth as one CPCL label. initialize() must
 * run first: it clears the buffer and opens the connection. The write and align calls append to
 * the buffer, using the current font size and underline state, which they read and change. end()
 * first sums the label height, then writes the header and every item at a running y position,
 * prints, closes the connection and empties the buffer. Images become 1-bit rows through
 * Floyd-Steinberg dithering and are sent as compressed CG graphics.
 */
package pt.dorririx.zsposmobile.integrations.printer.hardware

import android.graphics.Bitmap
import com.zebra.sdk.comm.BluetoothConnection
import com.zebra.sdk.comm.Connection
import com.zebra.sdk.graphics.internal.CompressedBitmapOutputStreamCpcl
import com.zebra.sdk.printer.internal.PrinterConnectionOutputStream
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.nio.charset.StandardCharsets
import java.text.Normalizer
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.printer.QRCodeMethod
import pt.dorririx.zsposmobile.tools.toQRCodeBitmap

class ZebraZQ220CPCLPrinter(
    private val deviceAddress: String,
    private var charsPerLine: Int
) : ZSPrinterInterface {

    override val TAG = "ZebraZQ220CPCLPrinter"

    /**
     * Assigned only in initialize(); calling end() before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var zebraConnection: BluetoothConnection



    companion object {
        /**
         * Printable width in dots, used only to centre images horizontally.
         */
        private const val PRINT_WIDTH = 575
    }


    /**
     * Items are kept in call order, and end() writes them in that same order.
     */
    private val listOfLines = ArrayList<ZBLine>()

    sealed class ZBLine {
        data class Text(val textLine: ZBTextLine) : ZBLine()
        data class COMMAND(val command: String) : ZBLine()
        data class IMAGE(val bitmap: Bitmap) : ZBLine()
        data class ALIGN(val align: ZAlign) : ZBLine()
    }

    /**
     * One printed row of text; font decides both the CPCL size and the vertical space the row
     * uses.
     */
    data class ZBTextLine(
        val text: String,
        val font: ZFontSize = ZFontSize.NORMAL,
        val underline: Boolean = false,
        val leftMargin: Int = 0
    )

    enum class ZAlign(val value: String) {
        LEFT("LEFT"),
        CENTER("CENTER"),
        RIGHT("RIGHT")
    }

    /**
     * size is sent as the CPCL font size, and height sets the row spacing: each row uses height
     * plus half of it, so NORMAL takes 18 + 9 = 27 dots.
     */
    enum class ZFontSize (val size: Int, val height: Int) {
        XXXSMALL(0, 9),
        XXSMALL (1, 9),
        XSMALL  (2, 18),
        NORMAL  (3, 18),
        XLARGE  (4, 18),
        XXLARGE (5, 36),
        XXXLARGE(6, 36);
        var fontName = 0
            private set

    }

    /**
     * Captured into each text line when writeText runs, so changing it later does not alter lines
     * already buffered.
     */
    private var currentFontSize = ZFontSize.NORMAL
    private var currentFontIsUnderline = false

    override fun initialize() {
        listOfLines.clear()
        zebraConnection = BluetoothConnection(this.deviceAddress)
        zebraConnection.open()

    }

    /**
     * NFD splits accented letters into a base letter plus combining marks, and the non-ASCII
     * filter then drops the marks, so "ação" becomes "acao".
     */
    override fun writeText(text: String) {
        val normalizedString = Normalizer.normalize(text, Normalizer.Form.NFD)
        val withoutSpecialChars = Regex("[^\\p{ASCII}]").replace(normalizedString, "")
        val cleanText = withoutSpecialChars.replace("\r\n", "")

        // A line longer than the width is wrapped: with charsPerLine 48, a 50-character line at
        // NORMAL becomes rows of 48 and 2, and under XLARGE the limit is 24. An empty line adds no
        // entry and takes no vertical space.
        val textLines = cleanText.split("\n")
        for (line in textLines) {
            val characters = if(currentFontSize == ZFontSize.XLARGE) charsPerLine / 2 else charsPerLine
            val chunkedLines = line.chunked(characters)
            chunkedLines.forEach { if (it.isNotEmpty()) listOfLines.add(ZBLine.Text(
                ZBTextLine(
                    text = it,
                    font = currentFontSize,
                    underline = currentFontIsUnderline
                )
            )) }
        }
    }

    override fun writeBytes(data: ByteArray) {

    }



    override fun printQRCode(qrData: String, width: Int, method: QRCodeMethod) {
        qrData.toQRCodeBitmap(width).let { bitmap ->
            if (bitmap == null) return
            // A null bitmap leaves the buffer unchanged.
            listOfLines.add(ZBLine.IMAGE(bitmap))
        }
    }

    override fun feedLines(lines: Int) {
        super.feedLines(lines)
    }

    override fun openDrawer() {
        super.openDrawer()
    }

    override fun setBoldText() {
        // Queued as an inline command, so it takes effect at this point in the output and adds no
        // height.
        listOfLines.add(ZBLine.COMMAND("! U1 SETBOLD 2\r\n"))
    }

    override fun setUnderline() {
        currentFontIsUnderline = true
    }

    override fun setBigFont() {
        currentFontSize  = ZFontSize.XLARGE
    }

    override fun cutPaper() {
        listOfLines.add(ZBLine.COMMAND("! U1 CUT-AT\r\n"))
    }

    override fun getCharsPerLine(): Int {
        // Matches the chunk width used by writeText, so callers can lay out columns that will not
        // wrap.
        return if( currentFontSize  == ZFontSize.XLARGE) charsPerLine / 2 else charsPerLine
    }

    override fun printLineHashtag() {
        super.printLineHashtag()
    }

    override fun printLineSignature() {
        super.printLineSignature()
    }

    override fun printLineSeparator() {
        super.printLineSeparator()
    }

    override fun printBitmap(bitmap: android.graphics.Bitmap) {
        listOfLines.add(ZBLine.IMAGE(bitmap))
    }

    override fun alignLeft() {
        // Replacing a trailing ALIGN collapses several alignment calls in a row into the last one.
        if(listOfLines.lastOrNull() is ZBLine.ALIGN) {
            listOfLines.removeAt(listOfLines.lastIndex)
        }
        listOfLines.add(ZBLine.ALIGN(ZAlign.LEFT))
    }

    override fun alignCenter() {
        if(listOfLines.lastOrNull() is ZBLine.ALIGN) {
            listOfLines.removeAt(listOfLines.lastIndex)
        }
        listOfLines.add(ZBLine.ALIGN(ZAlign.CENTER))
    }

    override fun alignRight() {
        if(listOfLines.lastOrNull() is ZBLine.ALIGN) {
            listOfLines.removeAt(listOfLines.lastIndex)
        }
        listOfLines.add(ZBLine.ALIGN(ZAlign.RIGHT))
    }

    /**
     * Resets bold, size, underline and alignment together, so the next text always starts from the
     * plain left-aligned state.
     */
    override fun setNormalFont() {
        listOfLines.add(ZBLine.COMMAND("! U1 SETBOLD 0\r\n"))
        currentFontSize = ZFontSize.NORMAL
        currentFontIsUnderline = false
        alignLeft()
    }

    private fun toUTF8ByteArray(text: String): ByteArray {
        return text.toByteArray(StandardCharsets.UTF_8)
    }

    /**
     * The header line gives offset 0, 203 by 203 dpi resolution, the label height in dots and a
     * quantity of 1.
     */
    private fun getCpclInitCommand(PRINT_HEIGHT: Int) =
        "! U1 setvar \"device.languages\" \"cpcl\"\r\n! 0 203 203 $PRINT_HEIGHT 1\r\nON-FEED IGNORE\r\nENCODING UTF-8\r\n"

    override fun end() {
        // The height must be known before anything is sent, because the CPCL header that declares
        // it comes first. Example: ten NORMAL rows plus a 100-dot-high image give 10 × 27 + 100 =
        // 370.
        var total_height = 0
        listOfLines.forEach { line ->
            total_height += when (line) {
                is ZBLine.Text -> line.textLine.font.height + line.textLine.font.height / 2
                is ZBLine.IMAGE -> line.bitmap.height
                is ZBLine.ALIGN -> 0
                is ZBLine.COMMAND -> 0
            }
        }


        val initCommand = getCpclInitCommand(total_height)

        zebraConnection.write(toUTF8ByteArray(initCommand))

        var lineY = 0

        // Writes that fail here are not caught, so the exception leaves end() with the buffer
        // still filled and the connection still open.
        listOfLines.forEach { line ->
            when (line) {
                is ZBLine.Text -> {
                    val command = "TEXT ${line.textLine.font.fontName} ${line.textLine.font.size} ${line.textLine.leftMargin} ${lineY} ${line.textLine.text}\r\n"
                    zebraConnection.write(toUTF8ByteArray(command))
                    lineY += line.textLine.font.height + line.textLine.font.height / 2

                }
                is ZBLine.COMMAND -> {
                    zebraConnection.write(toUTF8ByteArray(line.command))
                }
                is ZBLine.IMAGE -> {
                    // Resets justification to LEFT before the CG command, and later text stays
                    // left-aligned until the next ALIGN item.
                    val align = ZAlign.LEFT
                    zebraConnection.write(toUTF8ByteArray("${align.value}\r\n"))
                    // images are always centered horizontally on the page
                    val alignX = (PRINT_WIDTH - line.bitmap.width) / 2
                    printImage(zebraConnection, line.bitmap, alignX, lineY)
                    // The y position still advances when printImage fails and only logs the error.
                    lineY += line.bitmap.height
                }

                is ZBLine.ALIGN -> {
                    zebraConnection.write(toUTF8ByteArray("${line.align.value}\r\n"))

                }
            }

        }

        zebraConnection.write(toUTF8ByteArray("PRINT\r\n"))


        try {
            zebraConnection.close()
        } catch (e: Exception) {
            Logger.w("ZebraPrinter", "Error closing connection", e)
        }

        // Clearing the buffer keeps items from this job out of the next one; that job needs
        // initialize() again because the connection is now closed.
        listOfLines.clear()
    }

    /**
     * Print an image in CG format
     *
     * @param b Bitmap image
     */
    private fun printImage(printerConnection: Connection, b: Bitmap, x: Int, y: Int) {
        // Bytes per row, rounded up: a 575-dot-wide image needs (575 + 7) / 8 = 72.
        val newWidth = (b.width + 7) / 8
        try {

            // Send "CG" graphics header: width in bytes, height in dots and the x/y position.
            val tempStream = ByteArrayOutputStream()
            tempStream.write("CG ".toByteArray())
            tempStream.write(newWidth.toString().toByteArray())
            tempStream.write(" ".toByteArray())
            tempStream.write(b.height.toString().toByteArray())
            tempStream.write(" ".toByteArray())
            tempStream.write(x.toString().toByteArray())
            tempStream.write(" ".toByteArray())
            tempStream.write(y.toString().toByteArray())
            tempStream.write(" ".toByteArray())

            printerConnection.write(tempStream.toByteArray())

            // Write the compressed bitmap stream
            val printerStream = PrinterConnectionOutputStream(printerConnection)
            val compressedStream = CompressedBitmapOutputStreamCpcl(printerStream)
            getDitheredImage(b, compressedStream)

            // The compressed stream is closed before the stream it wraps, so its output reaches
            // the connection before the closing line break.
            compressedStream.close()
            printerStream.close()

            // Send linefeed to end CG graphics
            printerConnection.write("\r\n".toByteArray())
        } catch (ex: Exception) {
            Logger.w("ZebraPrinter", "Error converting image to CG Zebra Compressed Graphics", ex)
        }

    }

    private fun getDitheredImage(b: Bitmap, os: OutputStream) {
        getDitheredImage(b.width, b.height, b, os)
    }

    /**
     * Returns the ARGB pixels of row y, or an empty array below the bottom, so the look-ahead row
     * can be fetched on the last line; the dithering guards never index that empty array.
     */
    private fun getRow(bmp: Bitmap, y: Int): IntArray {
        var row: IntArray

        if (y < bmp.height) {
            row = IntArray(bmp.width)
            bmp.getPixels(row, 0, bmp.width, 0, y, bmp.width, 1)
        } else {
            row = IntArray(0)
        }

        return row
    }


    /**
     * row1 is the current row, already grayscale and carrying the error added to it, and row2 is
     * the next row, turned to grayscale one pixel ahead of the error it receives. Every pixel is
     * therefore converted exactly once, before any error is added to it.
     */
    private fun getDitheredImage(bitmapWidth: Int, bitmapHeight: Int, bmp: Bitmap, os: OutputStream) {
        var row1: IntArray
        var row2: IntArray

        row1 = getRow(bmp, 0)
        row2 = getRow(bmp, 1)

        val dwidth = bitmapWidth / 8
        val rem = bitmapWidth % 8
        val byte_line_size = dwidth + if (rem == 0) 0 else 1
        // number of padding bits in the last byte of a line
        val null_data = if (rem == 0) 0 else 8 - rem

        val out_data = ByteArray(byte_line_size)

        // First convert the first line to grayscale
        for (col in 0 until bitmapWidth)
            row1[col] = convertByteToGrayscale(row1[col])

        var b: Byte = 0
        var row = 0
        while (row < bitmapHeight) {

            // Reset at beginning of row
            for (i in 0 until byte_line_size) out_data[i] = 0

            var byte_num = 0
            for (offs in 0 until bitmapWidth) {
                // reset bit mask at begin of byte
                if (offs % 8 == 0) {
                    b = (1 shl 7).toByte()
                }

                val gray = row1[offs]
                byte_num = offs / 8

                // less then halfway?
                val neg = if (gray >= 128) -1 else 0
                out_data[byte_num] = out_data[byte_num].toInt().or((b.toInt().and(neg))).toByte()

                // The error is what thresholding lost: a gray of 100 gives 100 − 0, and a gray of
                // 200 gives 200 − 255 = −55.
                val err = gray - (neg.and(255))

                // Floyd-Steinberg error diffusion to the current and the next line
                if (offs < bitmapWidth - 1) {
                    // For an error of 100 the neighbours get 43 to the right, 18 below-left, 31
                    // below and 6 below-right (integer division).
                    row1[offs + 1] += err * 7 / 16
                }

                if (offs > 0 && row < bitmapHeight - 1)
                    row2[offs - 1] += err * 3 / 16

                if (row < bitmapHeight - 1) {
                    if (offs == 0)
                        row2[offs] = convertByteToGrayscale(row2[offs])
                    row2[offs] += err * 5 / 16
                }

                if (row < bitmapHeight - 1 && offs < bitmapWidth - 1) {
                    row2[offs + 1] = convertByteToGrayscale(row2[offs + 1]) + err / 16
                }

                // Masking with 0xFF first undoes sign extension, so 0x80 (−128 as a Byte) shifts
                // to 0x40 and not to 0xC0.
                b = (b.toInt().and(0xFF) ushr 1).toByte()
            }

            // 255 ushr rem sets only the bits after the last real pixel: with a width of 10 that
            // is 0x3F. When the width is a multiple of 8 the value is 0 and nothing changes.
            out_data[byte_num] = out_data[byte_num].toInt()
                .or(255 ushr (8 - null_data)).toByte() // fill with 1 bits
            os.write(out_data)

            // The lines move up one row, and a fresh raw row is fetched as the new look-ahead.
            val nextRow = getRow(bmp, row + 2)
            row++
            row1 = row2
            row2 = nextRow
        }
    }

    private fun convertByteToGrayscale(b: Int): Int {
        // Weighted luma from the red, green and blue bytes at 30, 59 and 11 percent, with alpha
        // ignored. White gives (255 × 30 + 255 × 59 + 255 × 11) / 100 = 255.
        var gray: Int = (((b and 0x00ff0000) shr 16) * 30 + ((b and 0x0000ff00) shr 8) * 59 + (b and 0x000000ff) * 11) / 100

        if (gray > 255)
            gray = 255

        if (gray < 0)
            gray = 0

        return gray
    }



}
