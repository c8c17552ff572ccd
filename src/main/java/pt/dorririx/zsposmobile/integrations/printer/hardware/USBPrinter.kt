/*
 * Drives a receipt printer attached over USB serial. initialize finds the connected device whose
 * vendor:product pair appears in the configured address, obtains user permission when needed, and
 * opens the port with the configured UART settings. After that, all output goes through writeBytes
 * or writeText, which sleep for the configured per-line delay and then do a blocking write. When
 * permission has to be requested, the receiver opens the port while initialize polls the shared
 * volatile usbPortOpened flag. initialize must run before any write or end, because usbPort is
 * lateinit and is only assigned in openUSBPort.
 */
package pt.dorririx.zsposmobile.integrations.printer.hardware

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbManager
import androidx.core.content.ContextCompat
import com.felhr.usbserial.USBDeviceOFF
import com.felhr.usbserial.UsbSerialDevice
import com.felhr.usbserial.UsbSerialInterface
import com.github.anastaciocintra.escpos.barcode.QRCode
import java.text.Normalizer
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.ZSPosMobile
import pt.dorririx.zsposmobile.activities.settings.printer.model.USBConfig
import pt.dorririx.zsposmobile.common.ZSException
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.printer.QRCodeMethod
import pt.dorririx.zsposmobile.integrations.printer.QrCodeCreator
import pt.dorririx.zsposmobile.integrations.printer.data.ESCCommand
import pt.dorririx.zsposmobile.tools.decodeToListByteArray
import pt.dorririx.zsposmobile.tools.toQRCodeBitmap

open class USBPrinter(
    val context: Context,
    private val config: USBConfig,
    private val delayPerLine: Int,
    private val maxCharsPerLine: Int,
    private val openDrawerCmd: ByteArray,
    private val cutPaperCmd: ByteArray,
) : ZSPrinterInterface {
    override val TAG: String = "USBPrinter"
    /**
     * end sets this to null, so the !! accesses in initialize and openUSBPort throw if called
     * after end.
     */
    private var usbManager: UsbManager? = ZSPosMobile.appContext.getSystemService(Context.USB_SERVICE) as UsbManager
    private var usbDevice: UsbDevice? = null
    private lateinit var usbPort: UsbSerialDevice
    /**
     * Three states: null means the permission result is still pending, true means the port is open
     * and configured, and false means opening failed; the polling loop in initialize waits only
     * while it is null.
     */
    @Volatile
    private var usbPortOpened: Boolean? = null

    companion object {
        private const val ACTION_USB_PERMISSION = "com.dorririx.posprinter"
    }

    /**
     * Tries to open the port whatever the granted extra says, since that value is only logged. Any
     * failure sets usbPortOpened to false so the polling loop stops early. The receiver then
     * unregisters itself so it handles a single result.
     */
    private val usbPermissionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == ACTION_USB_PERMISSION) {
                val msg = "Permission ${if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) "granted" else "denied"} for device $usbDevice"
                Logger.log(TAG, msg)
                try {
                    openUSBPort(usbDevice)
                } catch (t: Exception) {
                    Logger.e(msg, t)
                    usbPortOpened = false
                }
                try {
                    context.unregisterReceiver(this)
                } catch (t: Exception) {
                    Logger.w(t)
                }
            }
        }
    }

    override fun initialize() {
        // Retrieve list of connected devices
        val usbDeviceList = usbManager!!.deviceList
        val usbAddress = config.usbAddress

        // Find the right device from the list of connected devices
        for (entry: Map.Entry<String, UsbDevice> in usbDeviceList!!.entries) {
            val device = entry.value
            // Builds the pair in decimal, e.g. vendor 1155 and product 22336 give "1155:22336".
            // The match uses contains, so the configured address may carry other text, and the
            // first matching entry ends the search.
            val deviceInfo = device.vendorId.toString() + ":" + device.productId

            Logger.log(TAG, "CHECKING DEVICE : " + entry.key + " (" + device.vendorId + ":" + device.productId + ")" + " against $usbAddress")

            // Match with the expected address
            if (usbAddress.contains(deviceInfo)) {
                Logger.log(TAG, "USB DEVICE FOUND : " + device.deviceName)
                usbDevice = device
                break
            }
        }

        if (usbDevice == null) {
            throw ZSException(R.string.usb_device_not_found)
        }

        // Check for permission
        if (!usbManager!!.hasPermission(usbDevice)) {
            // FLAG_CANCEL_CURRENT replaces any earlier pending intent for this action, so only the
            // newest request delivers a result.
            val permissionIntent = PendingIntent.getBroadcast(
                context,
                0,
                Intent(ACTION_USB_PERMISSION),
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            // Register the receiver to handle permission result
            ContextCompat.registerReceiver(
                context,
                usbPermissionReceiver,
                IntentFilter(ACTION_USB_PERMISSION),
                ContextCompat.RECEIVER_EXPORTED
            )

            // Request USB permission
            usbPortOpened = null
            usbManager!!.requestPermission(usbDevice, permissionIntent)
            Logger.log(TAG, "NO USB PERMISSION! Waiting for permission to access device...")

            // Wait for the permission response using polling with a timeout
            Thread.sleep(1500)
            // After the first 1500 ms sleep, this polls every 500 ms up to 120 times, about 61.5 s
            // in all. It exits early only once permission is granted and the receiver has set
            // usbPortOpened to true or false.
            var counter = 0
            while ((!usbManager!!.hasPermission(usbDevice) || usbPortOpened == null) && counter < 120) {
                Thread.sleep(500)
                counter++
            }

            // Once granted, the port is opened by usbPermissionReceiver
            if (!usbManager!!.hasPermission(usbDevice)) {
                // Permission is checked before the port flag, so a denial or timeout reports the
                // permission error instead of the port error.
                Logger.log(TAG, "NO USB PERMISSION given by user after 60 seconds! Exiting...")
                throw ZSException(R.string.usb_permission_not_granted)
            }
            if (usbPortOpened != true) {
                throw ZSException(R.string.could_not_open_usb_port)
            }
        } else {
            Logger.log(TAG, "Permission already granted, creating connection...")
            openUSBPort(usbDevice)
        }
    }

    private fun openUSBPort(usbDevice: UsbDevice?) {
        if (usbDevice == null)
            throw ZSException(R.string.usb_device_not_found)

        // A null connection from openDevice becomes an error here, so the code below always has a
        // connection.
        val usbConnection: UsbDeviceConnection? = usbManager!!.openDevice(usbDevice) ?: throw ZSException(R.string.could_not_open_usb_connection)

        // The driver type comes from config. USBDeviceOFF means the library could not build a
        // serial device for it, and the connection is closed before throwing so it is not left
        // open.
        usbPort = UsbSerialDevice.createUsbSerialDevice(usbDevice, usbConnection, config.usbDriver)
        if (usbPort is USBDeviceOFF) {
            usbConnection?.close()
            throw ZSException(R.string.could_not_create_usb_interface)
        }

        //LET'S OPEN PORT !
        if (usbPort.syncOpen()) {
            //Config UART Parameters
            usbPort.setBaudRate(config.baudRate)
            usbPort.setDataBits(config.dataBits)
            usbPort.setStopBits(config.stopBits)
            usbPort.setParity(config.parity)
            usbPort.setFlowControl(UsbSerialInterface.FLOW_CONTROL_OFF)

            // The receipt-mode command is sent as soon as the port is configured, before any
            // caller output.
            usbPort.write(ESCCommand.SET_RECEIPT_MODE)

            Logger.log(TAG, "USB PARAMETERS - BAUD:" + config.baudRate + " DATABITS:" + config.dataBits + " STOPBITS:" + config.stopBits + " PARITY:" + config.parity)
            // Set only after every UART parameter is applied, so the polling loop never sees
            // success on a half-configured port.
            usbPortOpened = true
        } else {
            usbConnection?.close()
            throw ZSException(R.string.could_not_open_usb_port)
        }

    }

    fun delay() {
        // A zero or negative delay turns the pacing off.
        if (delayPerLine <= 0) return

        try {
            Thread.sleep(delayPerLine.toLong())
        } catch (e: Exception) {
            Logger.w(e)
        }
    }


    override fun writeText(text: String) {
        delay()

        // NFD splits accented letters into a base letter plus combining marks, and the regex then
        // drops all non-ASCII code points. For example, "São" becomes "Sao", and symbols with no
        // ASCII base, such as "€", vanish. The output is pure ASCII, so UTF-8 encoding gives one
        // byte per character.
        val noAccent: String = Normalizer.normalize(
            text,
            Normalizer.Form.NFD
        ).replace("[^\\p{ASCII}]".toRegex(), "")
        val byteArray = noAccent.toByteArray(Charsets.UTF_8)

        // Waits up to 5000 ms for the write to finish; the returned result is not checked.
        usbPort.syncWrite(byteArray, 5000)
    }

    override fun writeBytes(data: ByteArray) {
        delay()

        usbPort.syncWrite(data, 5000)
    }

    override fun printBitmap(bitmap: Bitmap) {
        // Each chunk goes through writeBytes, so the per-line delay applies between chunks. A null
        // result prints nothing.
        val textAsImageArray = bitmap.decodeToListByteArray()

        if (textAsImageArray != null) {
            for (oneColumnString in textAsImageArray) {
                writeBytes(oneColumnString)
            }
        }
    }

    override fun printQRCode(qrData: String, width: Int, method: QRCodeMethod) {

        // Integer division: a width of 420 gives 10, and any width below 42 gives 0.
        val alighmentX = width / 42

        when (method) {
            QRCodeMethod.T9 -> {
                val qrt9bytes = QrCodeCreator.getQrT9Method(qrData, 9, alighmentX)
                writeBytes(qrt9bytes)
            }
            QRCodeMethod.METHOD1 -> {
                val qrCoffeeMethod1 = QrCodeCreator.getEscPosCoffeeQrCode(qrData, alighmentX, QRCode.QRModel._1_Default)
                writeBytes(qrCoffeeMethod1)
            }
            QRCodeMethod.METHOD2 -> {
                val qrCoffeeCodeMethod2 = QrCodeCreator.getEscPosCoffeeQrCode(qrData, alighmentX, QRCode.QRModel._2)
                writeBytes(qrCoffeeCodeMethod2)
            }
            QRCodeMethod.SAM4S -> {
                val sam4sCmdSequences = QrCodeCreator.getQrSAM4SMethod(qrData, alighmentX)
                // This method yields several command sequences, and each one is written and
                // delayed separately.
                for (cmd in sam4sCmdSequences) {
                    writeBytes(cmd)
                }
            }
            QRCodeMethod.BITMAP -> {
                val bitmap = qrData.toQRCodeBitmap(width)
                // If the bitmap cannot be created, nothing is printed and no error is raised.
                if (bitmap != null) {
                    printBitmap(bitmap)
                }
            }
            QRCodeMethod.WOOSIM -> {
                val bitmap = qrData.toQRCodeBitmap(width)
                if (bitmap != null) {
                    val data = WoosimPrinter.getWoosimBitmapBytes(bitmap, 0, 416)
                    for (oneColumnString in data) {
                        writeBytes(oneColumnString)
                    }
                }
            }
        }
    }

    /**
     * Sends the same sequence as setBigFont, with STANDARD_FONT written before FONT_BIG.
     */
    override fun setBoldText() {
        writeBytes(ESCCommand.STANDARD_FONT)
        writeBytes(ESCCommand.FONT_BIG)
    }

    override fun setNormalFont() {
        writeBytes(ESCCommand.STANDARD_FONT)
    }

    override fun setBigFont() {
        writeBytes(ESCCommand.STANDARD_FONT)
        writeBytes(ESCCommand.FONT_BIG)
    }

    override fun setUnderline() {
    }

    override fun alignLeft() {
        writeBytes(ESCCommand.ALIGN_LEFT)
    }

    override fun alignCenter() {
        writeBytes(ESCCommand.ALIGN_CENTER);
    }

    override fun alignRight() {
        writeBytes(ESCCommand.ALIGN_RIGHT);
    }

    /**
     * The cut and drawer bytes come from the constructor rather than ESCCommand, so each printer
     * setup can supply its own sequence.
     */
    override fun cutPaper() {
        writeBytes(cutPaperCmd)
    }

    override fun openDrawer() {
        writeBytes(openDrawerCmd)
    }

    /**
     * This is the configured limit from the constructor and is not read from the device.
     */
    override fun getCharsPerLine(): Int {
        return maxCharsPerLine
    }

    override fun end() {
        // Unregistering throws if the receiver was never registered or has already removed itself,
        // so the exception is only logged. Closing usbPort throws
        // UninitializedPropertyAccessException if initialize never opened a port.
        try { context.unregisterReceiver(usbPermissionReceiver) } catch (t: Exception) { Logger.w(t) }
        usbManager = null
        usbPort.syncClose()
        usbPort.close()
    }
}
