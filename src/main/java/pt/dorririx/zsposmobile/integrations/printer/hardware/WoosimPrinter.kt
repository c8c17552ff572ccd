/*
 * Extends BluetoothPrinter with a Woosim left-margin command and its own raster image encoding,
 * and inherits the rest of its behaviour. Images become 1-bit rows, packed eight pixels per byte.
 * The rows are sent in bands of at most 255, each preceded by an area header and a band header,
 * and then the left margin is sent again. initialize() and alignLeft() both reapply that margin
 * instead of tracking any alignment state.
 */
package pt.dorririx.zsposmobile.integrations.printer.hardware

import android.graphics.Bitmap
import android.graphics.Color
import java.io.ByteArrayOutputStream
import java.util.Arrays
import pt.dorririx.zsposmobile.integrations.printer.data.ESCCommand

class WoosimPrinter (
    deviceAddress: String,
    isHalePrinter: Boolean,
    isDatamaxBTPrinter: Boolean,
    lineDelay: Long,
    maxCharsPerLine: Int,
    cutPaperCmd: ByteArray
) : BluetoothPrinter (
    deviceAddress,
    isHalePrinter,
    isDatamaxBTPrinter,
    lineDelay,
    maxCharsPerLine,
    cutPaperCmd,
    byteArrayOf(),
) {

    override val TAG: String = "WoosimPrinter BT"

    override fun printBitmap(bitmap: Bitmap) {
        // The image always starts at Y offset 0 and is placed against the fixed 416 width.
        val lLines = getWoosimBitmapBytes(bitmap, 0, PRINTER_WIDTH)
        lLines.forEach {
            writeBytes(it)
        }
    }

    override fun initialize() {
        super.initialize()
        val leftMarginBytes = getLeftMarginBytes()
        // Written straight to the inherited connection after super.initialize(); if that
        // connection is null, no margin is sent.
        printer?.write(leftMarginBytes)
    }

    override fun alignLeft() {
        // Re-sending the margin is how left alignment is restored; centre and right come from
        // BluetoothPrinter.
        writeBytes(getLeftMarginBytes())
    }

    companion object {
        const val PRINTER_WIDTH = 416

        /**
         * GS L with a 16-bit little-endian margin: 12 gives 29,76,12,0 and 300 gives 29,76,44,1.
         */
        fun getLeftMarginBytes(margin:Int = 12) : ByteArray {
            // WOOSIM LEFT MARGIN
            return byteArrayOf(
                29,
                76,
                (margin and 0xff).toByte(),
                ((margin shr 8) and 0xff).toByte()
            )
        }

        fun getWoosimBitmapBytes(bitmap: Bitmap, startY: Int = 0, printerWidth: Int) : List<ByteArray> {
            val baos = ByteArrayOutputStream(1024)
            var nMode: Int = 52
            // For the 416 width and a 384-pixel bitmap, x3 = 416 - 192 = 224, so nL3 = 224 and nH3
            // = 0.
            val x3 = printerWidth - (bitmap.width / 2)
            val nL3: Byte = (x3 and 0xff).toByte()
            val nH3: Byte = ((x3 shr 8) and 0xff).toByte()
            val c3: Byte = (startY and 0xff).toByte()
            val c4: Byte = ((startY shr 8) and 0xff).toByte()

            // Set LSB and MSB
            val nL1: Byte = (bitmap.width and 0xff).toByte()
            val nH1: Byte = ((bitmap.width shr 8) and 0xff).toByte()

            var m = makeX4imageBlackWhite(bitmap)

            // Only min(height, width) rows are encoded, so a 200×600 bitmap prints just its top
            // 200 rows.
            val nLHeight =
                if (bitmap.height > bitmap.width) {
                    bitmap.width
                } else {
                    bitmap.height
                }

            // Bytes per packed row, rounded up: a width of 384 gives 48 and 385 gives 49. It is
            // later sent as one byte, which holds widths up to 2040.
            val p = bitmap.width / 8 + if (bitmap.width % 8 == 0) 0 else 1

            baos.write(0x18) // 24
            var bFt = true
            // jump between line 255 at the time
            for (k in 0 until nLHeight / 255) {
                val b = ByteArray(10)
                System.arraycopy(byteArrayOf(27, 87, nL3, nH3, 0, 0, nL1, nH1, -1, 0), 0, b, 0, 10)
                // Only the first header carries startY; later bands send 0 there.
                if (bFt) {
                    b[4] = c3
                    b[5] = c4
                    bFt = false
                }
                baos.write(b, 0, 10)
                val a: ByteArray = byteArrayOf(
                    27,
                    88,
                    nMode.toByte(),
                    p.toByte(),
                    (255).toByte()
                )

                baos.write(a, 0, 5)
                // Band k starts k·p·255 bytes into the packed image.
                baos.write(m, k * p * 255, p * 255)
                baos.write(ESCCommand.cmd_ESCFF, 0, ESCCommand.cmd_ESCFF.size)
                baos.write(0x18) // 24
            }

            // A 600-row image gives two full bands and a last one of 90 rows; an exact multiple of
            // 255 still sends a final band of 0 rows.
            val nLastHeight = nLHeight % 255
            val b2 = ByteArray(10)
            System.arraycopy(
                byteArrayOf(
                    27,
                    87,
                    nL3,
                    nH3,
                    0,
                    0,
                    nL1,
                    nH1,
                    nLastHeight.toByte(),
                    0
                ), 0, b2, 0, 10
            )
            // bFt is still true only when no full band was written, so startY goes into this
            // single header.
            if (bFt) { // if finish on first one then
                b2[4] = c3
                b2[5] = c4
            }
            baos.write(b2, 0, 10)
            val c: ByteArray = byteArrayOf(
                27,
                88,
                nMode.toByte(),  // mode
                p.toByte(),
                nLastHeight.toByte()
            )

            baos.write(c, 0, 5)
            baos.write(m, p * 255 * (nLHeight / 255), p * nLastHeight)
            baos.write(ESCCommand.cmd_ESCFF, 0, ESCCommand.cmd_ESCFF.size)
            baos.write(0x18)

            val leftMarginBytes = getLeftMarginBytes()

            val bitmapBytes = baos.toByteArray()

            // printBitmap writes these in order, so the margin is restored right after the image.
            return listOf(bitmapBytes, leftMarginBytes)
        }

        // Convert bitmap to black and white 1 bit per pixel
        private fun makeX4imageBlackWhite(mBitmap: Bitmap): ByteArray {
            val width = mBitmap.width
            val height = mBitmap.height
            val pix = IntArray(width * height)
            mBitmap.getPixels(pix, 0, width, 0, 0, width, height)

            val p = width / 8 + if (width % 8 == 0) 0 else 1
            val m = ByteArray(p * height)
            Arrays.fill(m, 0.toByte())

            for (y in 0 until height) {
                for (x in 0 until width) {
                    val m_nI = x / 8 //index
                    val m_nB = x % 8 //bit
                    val pixel = pix[y * width + x]
                    val gray = Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)
                    if (gray < 2 * 351) {
                        if (pixel != 0) m[m_nI + y * p] = (m[m_nI + y * p] + 128.shr(m_nB)).toByte()
                    }
                }
            }
            return m
        }
    }
}
