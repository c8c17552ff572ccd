/*
 * Bluetooth printer variant for the iMin Falcon 1: bitmaps are centered to a 480-pixel width
 * before the base class prints them, and the cash drawer is opened through the iMin SDK using the
 * application context.
 */
package pt.dorririx.zsposmobile.integrations.printer.hardware

import android.graphics.Bitmap
import com.imin.library.IminSDKManager
import pt.dorririx.zsposmobile.ZSPosMobile
import pt.dorririx.zsposmobile.tools.centered

class IMinFalcon1Printer(
    deviceAddress: String,
    maxCharsPerLine: Int
) : BluetoothPrinter(
    deviceAddress,
    false,
    false,
    0L,
    maxCharsPerLine,
    byteArrayOf(),
    byteArrayOf(),
)
{

    companion object {
        const val DEVICE_ADDRESS = "00:11:22:33:44:55"

        const val PRINTER_WIDTH_PIXELS = 480
        const val MAX_CHARS_PER_LINE = 48
    }

    override val TAG: String
        get() = "IminFalcon1Printer"

    override fun printBitmap(bitmap: Bitmap) {

        // The base class receives the bitmap returned by centered for 480 pixels, not the one
        // passed in.
        super.printBitmap(bitmap.centered(PRINTER_WIDTH_PIXELS))

    }

    override fun openDrawer() {
        IminSDKManager.opencashBox(ZSPosMobile.appContext)
    }


}
