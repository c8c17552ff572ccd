/*
 * Builds and drives the receipt printer the app prints to. When the object is built or openPort is
 * called, settings come from a PrinterZoneConfig when one is given, or from the default shared
 * preferences. PrintDevice.fromIntCode picks the device, and a when block builds the matching
 * ZSPrinterInterface, which is stored and then initialized. The public methods forward to that
 * interface: failures on port calls, text, bytes, separators and QR codes go into a shared error
 * list, while formatting, alignment, bitmap, feed, cut and drawer failures are only logged.
 * closePort ends the interface and puts PrinterOFF in its place, and the companion checks the
 * Bluetooth permission before a printer is used.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager

import com.lanrolor.hcdpos.cashbox.Cashbox
import com.nexgo.oaf.apiv3.device.printer.GrayLevelEnum

import java.io.File
import java.text.Normalizer
import java.util.Locale

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.activities.settings.printer.model.ESCPosConfig
import pt.dorririx.zsposmobile.activities.settings.printer.model.PrinterZoneConfig
import pt.dorririx.zsposmobile.activities.settings.printer.model.SerialConfig
import pt.dorririx.zsposmobile.activities.settings.printer.model.USBConfig
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.printer.hardware.BluetoothPrinter
import pt.dorririx.zsposmobile.integrations.printer.hardware.CastlesSDKPrinter
import pt.dorririx.zsposmobile.integrations.printer.hardware.CastlesSaturn1000Printer
import pt.dorririx.zsposmobile.integrations.printer.hardware.CiontekCS30Printer
import pt.dorririx.zsposmobile.integrations.printer.hardware.EscPosCoffeePrinter
import pt.dorririx.zsposmobile.integrations.printer.hardware.GoInfinityBTPrinter
import pt.dorririx.zsposmobile.integrations.printer.hardware.HprtHMZ3Printer
import pt.dorririx.zsposmobile.integrations.printer.hardware.IMinFalcon1Printer
import pt.dorririx.zsposmobile.integrations.printer.hardware.IngenicoA8Printer
import pt.dorririx.zsposmobile.integrations.printer.hardware.IngenicoDX8000Printer
import pt.dorririx.zsposmobile.integrations.printer.hardware.MyPosPrinter
import pt.dorririx.zsposmobile.integrations.printer.hardware.NewlandBTPrinter
import pt.dorririx.zsposmobile.integrations.printer.hardware.NewlandSDKPrinter
import pt.dorririx.zsposmobile.integrations.printer.hardware.PaxPrinter
import pt.dorririx.zsposmobile.integrations.printer.hardware.PdfPrinter
import pt.dorririx.zsposmobile.integrations.printer.hardware.PdfPrinterInterface
import pt.dorririx.zsposmobile.integrations.printer.hardware.PrinterOFF
import pt.dorririx.zsposmobile.integrations.printer.hardware.RongtaAP02Printer
import pt.dorririx.zsposmobile.integrations.printer.hardware.SerialPrinter
import pt.dorririx.zsposmobile.integrations.printer.hardware.SibsSmartPOSPrinter
import pt.dorririx.zsposmobile.integrations.printer.hardware.SittenZQM2Printer
import pt.dorririx.zsposmobile.integrations.printer.hardware.SittenZonerichPrinter
import pt.dorririx.zsposmobile.integrations.printer.hardware.SprtT9BluetoothPrinter
import pt.dorririx.zsposmobile.integrations.printer.hardware.SunmiD3MiniPrinter
import pt.dorririx.zsposmobile.integrations.printer.hardware.SunmiPrinter
import pt.dorririx.zsposmobile.integrations.printer.hardware.SunmiV2SPrinter
import pt.dorririx.zsposmobile.integrations.printer.hardware.SunmiV3MixPrinter
import pt.dorririx.zsposmobile.integrations.printer.hardware.TS7002Printer
import pt.dorririx.zsposmobile.integrations.printer.hardware.TSA2128Printer
import pt.dorririx.zsposmobile.integrations.printer.hardware.USBPrinter
import pt.dorririx.zsposmobile.integrations.printer.hardware.SolralioT650CPrinter
import pt.dorririx.zsposmobile.integrations.printer.hardware.WeiposPrinter
import pt.dorririx.zsposmobile.integrations.printer.hardware.WifiPrinter
import pt.dorririx.zsposmobile.integrations.printer.hardware.WintecA9Printer
import pt.dorririx.zsposmobile.integrations.printer.hardware.WoosimPrinter
import pt.dorririx.zsposmobile.integrations.printer.hardware.ZSPrinterInterface
import pt.dorririx.zsposmobile.integrations.printer.hardware.ZebraRW420Printer
import pt.dorririx.zsposmobile.integrations.printer.hardware.ZebraZQ220CPCLPrinter
import pt.dorririx.zsposmobile.integrations.printer.hardware.ZebraZQ220PlusLinePrinter
import pt.dorririx.zsposmobile.integrations.printer.hardware.ZebraZQ520Printer
import pt.dorririx.zsposmobile.integrations.printer.stone.StoneHtmlRenderer

class PosPrinter @JvmOverloads constructor(
    var mContext: Context?,
    autoConnect: Boolean,
    isPDF: Boolean,
    private val pdfFileInfo: PdfFileInfo?,
    private val zoneConfig: PrinterZoneConfig? = null
) {
    /**
     * Declared above the init block, so it is already set when openPort runs from there; property
     * initializers and init blocks run in source order.
     */
    private val prefs = PreferenceManager.getDefaultSharedPreferences(
        mContext!!
    )

    /**
     * Only openPort changes this. closePort keeps the last device, so checks such as the one in
     * openPort see the previous session's value.
     */
    var printDevice: PrintDevice =
        PrintDevice.DISABLED
        private set

    /**
     * Starts as PrinterOFF, so calls made before openPort, or after closePort, go to that object
     * instead of real hardware.
     */
    var printerInterface: ZSPrinterInterface = PrinterOFF()
        private set

    //Variables
    private var isLocalPrintEnabled: Boolean = false
    /**
     * Defaults used until openPort overwrites them; the PDF path sets 0 lines and no cut.
     */
    private var shouldCutPaper = true
    private var linesBeforeCut = 5
    /**
     * When true, printBitmap waits, ends the port and reopens it after every image.
     */
    private var zonerichCompat: Boolean = false

    /**
     * Read from prefPrintMultiline in openPort and forced to true there when a printer line holds
     * fewer than 32 characters.
     */
    private var vendasMultiLine = false
    private var localPrintContent = StringBuilder()
    /**
     * Collects every failure passed to setError; openPort clears it at the start of each session.
     */
    private val printerErrors = ArrayList<Throwable>()

    val isVendasMultiLine: Boolean
        get() = vendasMultiLine

    /**
     * Read live from the current interface, so after closePort it reports PrinterOFF's width.
     */
    val charsPerLine: Int
        get() = printerInterface.getCharsPerLine()

    /**
     * Returns the same list object, not a copy, so later errors and the clear in openPort show
     * through to holders of this reference.
     */
    val errors: List<Throwable>
        get() = printerErrors

    init {
        Logger.w("PosPrinter init")
        // With autoConnect false the instance stays on PrinterOFF until the caller runs openPort
        // itself.
        if (autoConnect)
            openPort(isPDF) //Open and prepare the port to use
    }

    fun setAutoPageBreak(autoPageBreak: Boolean) {
        // The cast throws ClassCastException for any interface that is not a PdfPrinterInterface;
        // the catch logs it and nothing else changes.
        try {
            (printerInterface as PdfPrinterInterface).setAutoPageBreak(autoPageBreak)
            return
        } catch (e: Exception) {
            Logger.w(e)
            return
        }

    }

    fun hasErrors(): Boolean {
        return !printerErrors.isEmpty()
    }

    /**
     * Records the error without touching the global printing flag; printQrCode uses this path.
     */
    fun setError(e: Throwable) {
        Logger.w(e)
        printerErrors.add(e)
    }

    /**
     * Records the error and also clears the global printing flag, which most port, text and byte
     * failures go through.
     */
    private fun setErrorAndStop(e: Throwable) {
        setError(e)
        Global.getInstance().setPrinting(false)
    }

    /**
     * Resets the error list, reads every setting, builds the interface for the chosen device,
     * stores it and initializes it. Any Exception or Error is recorded through setErrorAndStop and
     * the method returns. If the interface constructor throws, the previous interface stays
     * stored, but printDevice has already been updated.
     */
    fun openPort(isPDF: Boolean) {
        printerErrors.clear()
        localPrintContent = StringBuilder()
        // printDevice still holds the previous session's value here; on the first call it is
        // DISABLED. The connecting flag is kept only when the previous device was SPRT_T9_BT.
        if (printDevice != PrintDevice.SPRT_T9_BT)
            Global.getInstance().t9BTPrinterIsConnecting = false

        try {
            try {
                prefs.getBoolean(mContext!!.getString(R.string.prefKeyLocalPrinter), false)
                isLocalPrintEnabled = false
            } catch (e: Exception) {
                Logger.e(e)
            }

            // Local value that shadows the property; it is copied into this.printerInterface only
            // after the when block builds it.
            val printerInterface: ZSPrinterInterface

            //Open port
            var printKey: String
            var devicePrint: Int = -1
            // The hex string from prefDrawerCMD is converted to raw bytes and passed to most
            // hardware printers as their drawer command.
            val drawerCmd =
                Global.hexStringToByteArray(prefs.getString("prefDrawerCMD", "1B700040F0"))
            vendasMultiLine = prefs.getBoolean(
                "prefVendasMultiline",
                false
            )

            val printerCMD: ByteArray
            val printerName: String
            val printerSpeed: Int
            val maxCharsLine: Int

            // A zone config replaces the global preferences for address, device code, cut command
            // and Zonerich mode; everything else comes from prefs below.
            if (zoneConfig != null) {
                zonerichCompat = zoneConfig.zonerichCompatible
                printerName = zoneConfig.deviceAddress ?: ""
                // A printerCode that is not a number becomes -1.
                devicePrint = zoneConfig.printerCode.toIntOrNull() ?: -1
                // A null paperCutCmd falls back to the same default as the preference path.
                printKey = zoneConfig.paperCutCmd ?: "1B69"
            } else {

                // get user shared preferences
                printKey = prefs.getString("prefPaperCutCMD", "1B69") ?: "1B69"

                //Check if is Zonerich Legacy
                val zonerichKey = mContext!!.getString(R.string.prefKeyZonerichCompat)
                zonerichCompat =
                    prefs.getBoolean(
                        zonerichKey,
                        false
                    ) //If this is true the port will be reset after printing an image

                // The let block only assigns printerName, defaulting to "0:0"; printKey returns
                // unchanged and still holds the cut command read above.
                printKey = mContext!!.getString(R.string.pref_key_print_device).let {
                    printerName = prefs.getString(it, "0:0") ?: "0:0"
                    printKey
                }

                val interfaceKey = mContext!!.getString(R.string.pref_key_print_interface)
                // A missing or non-numeric interface value becomes -1, the same code
                // checkPermission uses.
                devicePrint = prefs.getString(interfaceKey, "-1")?.toIntOrNull() ?: -1
            }

            // Converted here, before printKey is reused below as a preference key name, so the cut
            // command is not affected by that reuse.
            printerCMD = Global.hexStringToByteArray(printKey)

            printDevice = PrintDevice.fromIntCode(devicePrint)


            // PDF output overrides whatever device the settings named, with no feed before cut, no
            // cut, speed 0 and 40 characters per line.
            if (isPDF) {
                linesBeforeCut = 0
                printDevice = PrintDevice.PDF
                shouldCutPaper = false
                printerSpeed = 0
                maxCharsLine = 40
            } else {
                // A zone config supplies speed, feed lines, width and cut flag; otherwise each is
                // parsed from prefs, and a non-numeric value falls back to its default.
                if (zoneConfig != null) {
                    printerSpeed = zoneConfig.portSpeed
                    linesBeforeCut = zoneConfig.linesBeforeCut
                    maxCharsLine = zoneConfig.charsPerLine
                    shouldCutPaper = zoneConfig.shouldCutPaper
                } else {
                    printerSpeed = prefs.getString("prefPrintPortSpeed", "0")?.toIntOrNull() ?: 0
                    linesBeforeCut =
                        prefs.getString("prefPrintLinesBeforeCut", "5")?.toIntOrNull() ?: 5
                    // printKey now holds a preference key name, not a command; printerCMD was
                    // already built from the earlier value.
                    printKey = mContext!!.getString(R.string.pref_key_max_chars_line)
                    maxCharsLine =
                        prefs.getString(printKey, "40")?.toIntOrNull() ?: 40
                    shouldCutPaper = prefs.getBoolean("prefPrintCut", true)
                }

                // For example, a width of 30 characters turns on multi-line sales output even when
                // prefPrintMultiline is false.
                if (maxCharsLine < 32)
                    vendasMultiLine = true
            }

            // Each PrintDevice value maps to one interface class. Most receive maxCharsLine, and
            // the byte-level ones also receive the speed, cut command and drawer command.
            printerInterface = when (printDevice) {

                    PrintDevice.SERIAL -> {
                        // The zone's serial settings win; otherwise SerialConfig.fromPrefs reads
                        // the global ones.
                        val config = zoneConfig?.serialConfig
                            ?: SerialConfig.fromPrefs(prefs)

                        SerialPrinter(
                            config,
                            printerSpeed.toLong(),
                            maxCharsLine,
                            drawerCmd,
                            printerCMD
                        )
                    }

                    PrintDevice.USB -> {
                        val usbConfig = zoneConfig?.usbConfig
                            ?: USBConfig.fromPrefs(prefs, mContext!!)

                        USBPrinter(
                            mContext!!,
                            usbConfig,
                            printerSpeed,
                            maxCharsLine,
                            drawerCmd,
                            printerCMD
                        )
                    }

                    PrintDevice.Bluetooth -> {
                        // The name used for model detection is the zone's deviceName only when the
                        // zone has a deviceAddress; otherwise it is the prefBTDeviceName
                        // preference.
                        val mPrinterName = if (zoneConfig?.deviceAddress != null) {
                            zoneConfig.deviceName ?: ""
                        } else {
                            prefs.getString("prefBTDeviceName", "") ?: ""
                        }
                        // True when the name starts with HALE and contains TPD later, as in
                        // "HALE-TPD-01", or when it contains the woosim string resource, ignoring
                        // case.
                        val isHalePrinter = mPrinterName.matches("^HALE.*TPD.*".toRegex())
                                || mPrinterName.lowercase(Locale.getDefault())
                            .contains(mContext!!.getString(R.string.woosim).lowercase(Locale.getDefault()))
                        // Matches names such as "D-O 380 PRINTER": D-O at the start and PRINTER
                        // somewhere after it.
                        val isPADT380Printer = mPrinterName.matches("^D-O.*PRINTER.*".toRegex())
                        // printerName, the zone's deviceAddress or the print device preference, is
                        // what the printer connects to; mPrinterName only sets the two flags.
                        BluetoothPrinter(
                            printerName,
                            isHalePrinter,
                            isPADT380Printer,
                            printerSpeed.toLong(),
                            maxCharsLine,
                            printerCMD,
                            drawerCmd
                        )
                    }


                    PrintDevice.Wifi -> {
                        // Falls back from the zone address to the preference, then to the default
                        // TCP address resource.
                        val wifiAddress = zoneConfig?.wifiAddress
                            ?: prefs.getString(
                                mContext!!.getString(R.string.pref_key_tcp_print_ip),
                                mContext!!.getString(R.string.pref_default_tcp_ip)
                            ) ?: mContext!!.getString(R.string.pref_default_tcp_ip)

                        WifiPrinter(
                            wifiAddress,
                            printerSpeed.toLong(),
                            maxCharsLine,
                            drawerCmd,
                            printerCMD
                        )
                    }

                    // Both PDF and CLOUD_PRINT write through PdfPrinter. A null pdfFileInfo makes
                    // the !! throw, which the outer catch records.
                    PrintDevice.PDF, PrintDevice.CLOUD_PRINT -> {
                        val logo = mContext!!

                        val shouldPrintLogo = prefs.getBoolean(
                            "prefPrintLogo",
                            false
                        )

                        val selectedLogoHeader =
                            prefs.getString(
                                logo.getString(R.string.pref_key_selected_logo_header),
                                "none"
                            )

                        val selectedLogoFooter =
                            prefs.getString(
                                logo.getString(R.string.pref_key_selected_logo_footer),
                                "none"
                            )

                        // A logo is printed only when prefPrintLogo is on and the selection is
                        // "none" or "true". For example, the master flag on with header "none"
                        // prints the header logo, while any other stored value skips it.
                        val printLogoHeader =
                            shouldPrintLogo && (selectedLogoHeader == "none" || selectedLogoHeader == "true")

                        val printLogoFooter =
                            shouldPrintLogo && (selectedLogoFooter == "none" || selectedLogoFooter == "true")

                        PdfPrinter(
                            mContext!!,
                            pdfFileInfo!!,
                            90,
                            printLogoHeader,
                            printLogoFooter
                        )
                    }

                    PrintDevice.TS_7002 -> {
                        TS7002Printer(maxCharsLine, printerSpeed.toLong(), printerCMD, drawerCmd)
                    }
                    // DISABLED keeps the configured width, so charsPerLine still gives a usable
                    // value for layout.
                    PrintDevice.DISABLED -> {
                        PrinterOFF(
                            maxCharsPerLine = maxCharsLine
                        )
                    }
                    PrintDevice.WEIPOS -> {
                        WeiposPrinter(
                            mContext!!.applicationContext,
                            printerSpeed,
                            maxCharsLine,
                            drawerCmd,
                            printerCMD
                        )
                    }
                    PrintDevice.SITTEN_ZQ_M2 -> {
                        // A zone's serial config replaces the fixed port settings this device
                        // otherwise uses.
                        val config = zoneConfig?.serialConfig
                            ?: SerialConfig("/dev/ttyMT", 2, 9600, 8, 1)

                        SittenZQM2Printer(
                            config,
                            printerSpeed.toLong(),
                            maxCharsLine,
                            drawerCmd,
                            printerCMD
                        )
                    }
                    PrintDevice.SUNMI -> {
                        SunmiPrinter(mContext!!, maxCharsLine, printerSpeed.toLong())
                    }
                    PrintDevice.CASTLES_SATURN1000_SIBS -> {
                        CastlesSaturn1000Printer(
                            mContext!!,
                            maxCharsLine
                        )
                    }
                    PrintDevice.RONGTA_AP02 -> {
                        RongtaAP02Printer(
                            mContext!!,
                            maxCharsLine,
                            printerSpeed.toLong()
                        )
                    }
                    PrintDevice.WINTEC_A9 -> {
                        WintecA9Printer(printerSpeed, maxCharsLine)
                    }
                    PrintDevice.MYPOS -> {
                        MyPosPrinter(mContext!!, maxCharsLine)
                    }
                    PrintDevice.SIBS_SMART_POS, PrintDevice.ITOS_CM35 -> {
                        // The tone is compared as a string: "0" to "4" map to the matching gray
                        // level, and anything else, such as "7" or null, gives LEVEL_2.
                        val printTone = zoneConfig?.printTone?.toString()
                            ?: prefs.getString(
                                mContext!!.getString(R.string.pref_key_printer_tone),
                                mContext!!.getString(R.string.pref_default_print_tone)
                            )
                        val selectedTone =
                            when (printTone) {
                                "0" -> GrayLevelEnum.LEVEL_0
                                "1" -> GrayLevelEnum.LEVEL_1
                                "2" -> GrayLevelEnum.LEVEL_2
                                "3" -> GrayLevelEnum.LEVEL_3
                                "4" -> GrayLevelEnum.LEVEL_4
                                else -> GrayLevelEnum.LEVEL_2
                            }
                        SibsSmartPOSPrinter(selectedTone, maxCharsLine)
                    }
                    PrintDevice.SPRT_T9_BT -> {
                        SprtT9BluetoothPrinter(mContext!!, maxCharsLine)
                    }
                    PrintDevice.ESCPOS_COFFEE -> {
                        val mPrinterName = if (zoneConfig?.deviceAddress != null) {
                            zoneConfig.deviceName ?: ""
                        } else {
                            prefs.getString("prefBTDeviceName", "") ?: ""
                        }
                        val isHalePrinter = mPrinterName.matches("^HALE.*TPD.*".toRegex())
                                || mPrinterName.lowercase(Locale.getDefault())
                            .contains(mContext!!.getString(R.string.woosim).lowercase(Locale.getDefault()))
                        val isPADT380Printer = mPrinterName.matches("^D-O.*PRINTER.*".toRegex())
                        val escposConfig =
                            zoneConfig?.escposConfig ?: ESCPosConfig.fromPrefs(prefs, mContext!!)
                        EscPosCoffeePrinter(
                            escposConfig.btAddress ?: "",
                            isHalePrinter,
                            isPADT380Printer,
                            printerSpeed.toLong(),
                            maxCharsLine,
                            printerCMD,
                            drawerCmd
                        )
                    }
                    PrintDevice.PAX_VIVAWALLET -> {

                        // The zone's integer tone wins; otherwise the preference is parsed with
                        // default 4. The value is shifted by one, so the default passes 5.
                        val printTone = zoneConfig?.printTone
                            ?: prefs.getString(mContext!!.getString(R.string.pref_key_printer_tone), "4")?.toIntOrNull() ?: 4
                        PaxPrinter(printTone + 1, maxCharsLine)
                    }
                    PrintDevice.INGENICO_A8 -> IngenicoA8Printer()

                    PrintDevice.WOOSIM_BT -> WoosimPrinter(
                        printerName,
                        true,
                        false,
                        printerSpeed.toLong(),
                        maxCharsLine,
                        printerCMD
                    )
                    PrintDevice.TS_A2128 -> {
                        val tsAusbConfig = zoneConfig?.usbConfig
                            ?: USBConfig.fromPrefs(prefs, mContext!!)

                        TSA2128Printer(
                            mContext!!,
                            tsAusbConfig,
                            printerSpeed,
                            maxCharsLine,
                            printerCMD
                        )
                    }
                    PrintDevice.SITTEN_ZONERICH -> SittenZonerichPrinter(
                        mContext!!,
                        maxCharsLine
                    )
                    PrintDevice.SUNMI_V2S -> SunmiV2SPrinter(maxCharsLine)
                    PrintDevice.CIONTEK_CS30 -> {
                        // Same pattern with default 3, so this printer receives 4 by default.
                        val printTone =
                            zoneConfig?.printTone
                                ?: prefs.getString(mContext!!.getString(R.string.pref_key_printer_tone), "3")?.toIntOrNull() ?: 3

                        CiontekCS30Printer(printTone + 1, maxCharsLine)
                    }
                    PrintDevice.CASTLES_SATURN1000_SDK -> {
                        // Default 2, passed as 3 in the second argument position.
                        val printTone = zoneConfig?.printTone
                            ?: prefs.getString(mContext!!.getString(R.string.pref_key_printer_tone), "2")?.toIntOrNull() ?: 2
                        CastlesSDKPrinter(maxCharsLine, printTone + 1)
                    }
                    PrintDevice.ZEBRA_RW420 -> {
                        ZebraRW420Printer(printerName, maxCharsLine, printerCMD)
                    }
                    PrintDevice.ZEBRA_ZQ520 -> {
                        ZebraZQ520Printer(printerName, maxCharsLine, printerCMD)
                    }
                    PrintDevice.ZEBRA_ZQ220_PLUS_CPCL -> ZebraZQ220CPCLPrinter(
                        printerName,
                        maxCharsLine
                    )

                    PrintDevice.ZEBRA_ZQ220_PLUS_LINE_PRINT ->
                        ZebraZQ220PlusLinePrinter(printerName, maxCharsLine, printerCMD)

                    PrintDevice.HPRT_HM_Z3 -> HprtHMZ3Printer(
                        mContext!!.applicationContext,
                        printerName
                    )
                    PrintDevice.SOLRALIO_T650C -> {
                        SolralioT650CPrinter()
                    }
                    PrintDevice.STONE_DEEPLINK_PRINTER -> {
                        // Render width comes from prefPrintWidth, with 380 when it is missing or
                        // not a number.
                        val printWidth: Int = prefs.getString("prefPrintWidth", "380")?.toIntOrNull() ?: 380
                        StoneHtmlRenderer(mContext!!, printWidth, 20f)
                    }
                    PrintDevice.INGENICO_DX8000 -> {
                        val printTone = zoneConfig?.printTone
                            ?: prefs.getString(mContext!!.getString(R.string.pref_key_printer_tone), "1")?.toIntOrNull() ?: 1
                        // The tone is scaled as (tone + 1) * 5: the default 1 gives 10, and tone 4
                        // gives 25.
                        IngenicoDX8000Printer((printTone + 1) * 5, maxCharsLine)
                    }
                    PrintDevice.NEWLAND_N910_PRO_SDK -> {
                        NewlandSDKPrinter()
                    }
                    PrintDevice.NEWLAND_N910_PRO_BLUETOOTH -> {
                        NewlandBTPrinter(printerName, maxCharsLine)
                    }
                    PrintDevice.IMIN_FALCON_1 -> {
                        // When printerName is still the "0:0" default or empty, a fixed address is
                        // used instead.
                        val deviceAddress =
                            if (printerName == "0:0" || printerName.isEmpty()) "00:11:22:33:44:55" else printerName
                        IMinFalcon1Printer(deviceAddress, maxCharsLine)
                    }
                    PrintDevice.SUNMI_V3_MIX -> {
                        SunmiV3MixPrinter(maxCharsLine)
                    }
                    PrintDevice.SUNMI_D3_MINI -> {
                        SunmiD3MiniPrinter(maxCharsLine)
                    }
                    PrintDevice.GO_INFINITY -> GoInfinityBTPrinter(printerName, maxCharsLine)
                }

            // Stored before initialize, so if initialize throws, this new interface stays in place
            // while the error is recorded.
            this.printerInterface = printerInterface

            printerInterface.initialize()
        } catch (e: Exception) {
            // Error is caught as well as Exception, so failures such as a missing class also end
            // up in the error list instead of escaping openPort or the constructor.
            setErrorAndStop(e)
            return
        } catch (e: Error) {
            setErrorAndStop(e)
            return
        }
    }

    /**
     * The printing flag is left untouched for SIBS_SMART_POS, ITOS_CM35, SOLRALIO_T650C,
     * INGENICO_A8 and INGENICO_DX8000. Afterwards the interface is always replaced by PrinterOFF,
     * but printDevice keeps its value.
     */
    fun closePort() {
        Logger.w("Closing printer port")
        if (printDevice != PrintDevice.SIBS_SMART_POS && printDevice != PrintDevice.ITOS_CM35
            && printDevice != PrintDevice.SOLRALIO_T650C && printDevice != PrintDevice.INGENICO_A8
            && printDevice != PrintDevice.INGENICO_DX8000
        )
            Global.getInstance().setPrinting(false)

        try {

            // A failure while ending is recorded and clears the printing flag, and the PrinterOFF
            // swap below still happens.
            printerInterface.end()
        } catch (e: Exception) {
            setErrorAndStop(e)
        } catch (e: Error) {
            setErrorAndStop(e)
        }

        // remove empty file
        if (!printDevice.createsPDF()) {
            deleteEmptyPdfFile()
        }


        // From here until the next openPort, every print call goes to PrinterOFF.
        printerInterface = PrinterOFF()

    }

    /**
     * Looks up the size and display name of pdfFileInfo's uri through the content resolver and
     * deletes the entry when its size is 0 or less, logging the number of rows deleted. Nothing
     * happens when pdfFileInfo or its uri is null, or when the query returns no cursor or no row.
     */
    private fun deleteEmptyPdfFile() {
        // Without braces this if guards the whole query-and-use expression that follows.
        if (pdfFileInfo?.uri != null)

        mContext!!.contentResolver.query(
            pdfFileInfo.uri,
            arrayOf(MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DISPLAY_NAME),
            null, null, null, null
        )?.use {
            if (it.moveToFirst()) {
                val fileSize = it.getLong(it.getColumnIndex(MediaStore.Files.FileColumns.SIZE))
                val name =
                    it.getString(it.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME))
                Logger.w("ContentResolver pdf file size: $fileSize name: $name")
                if (fileSize <= 0L) {
                    Logger.w(
                        "deleted pdf from content resolver rows: ${
                            mContext!!.contentResolver.delete(
                                pdfFileInfo.uri!!,
                                null,
                                null
                            )
                        } name: $name"
                    )
                }
            }
        }
    }

    /**
     * The as? cast yields null for any other interface, so the call then does nothing.
     */
    fun newPDFPage() {
        ((printerInterface as? PdfPrinterInterface))?.newPDFPage()
    }

    /**
     * Null or empty arrays are skipped. A write failure is recorded and clears the global printing
     * flag.
     */
    private fun writeBytes(bytes: ByteArray?) {
        if (bytes == null || bytes.isEmpty())
            return
        try {
            printerInterface.writeBytes(bytes)
        } catch (e: Exception) {
            setErrorAndStop(e)
            return
        } catch (e: Error) {
            setErrorAndStop(e)
            return
        }
    }

    /**
     * Same contract as writeBytes, but for text: null or empty is ignored, and a failure is
     * recorded and stops printing.
     */
    fun write(text: String?) {
        if (text == null || text.isEmpty())
            return
        try {
            printerInterface.writeText(text)
        } catch (e: Exception) {
            setErrorAndStop(e)
            return
        } catch (e: Error) {
            setErrorAndStop(e)
            return
        }
    }

    fun printLineSeparator() {
        try {
            printerInterface.printLineSeparator()
        } catch (e: Exception) {
            setErrorAndStop(e)
        } catch (e: Error) {
            setErrorAndStop(e)
        }
    }

    fun printLineSignature() {
        try {
            printerInterface.printLineSignature()
        } catch (e: Exception) {
            setErrorAndStop(e)
        } catch (e: Error) {
            setErrorAndStop(e)
        }
    }

    /**
     * Unlike the separator and signature lines, a failure here is only logged and never reaches
     * the error list.
     */
    fun printLineHashtag() {

        try {
            printerInterface.printLineHashtag()
        } catch (e: Exception) {
            Logger.w(printerInterface.TAG, e)
        } catch (e: Error) {
            Logger.w(printerInterface.TAG, e)
        }
    }

    /**
     * Feeds linesBeforeCut lines, then cuts only if shouldCutPaper is set. A failed feed is logged
     * and the cut is still attempted.
     */
    fun feedAndCut() {
        try {
            printerInterface.feedLines(linesBeforeCut)
        } catch (e: Exception) {
           Logger.w(printerInterface.TAG, e)
        } catch (e: Error) {
            Logger.w(printerInterface.TAG, e)
        }

        if (shouldCutPaper) {
            try {
                printerInterface.cutPaper()
            } catch (e: Exception) {
                Logger.w(printerInterface.TAG, e)
            } catch (e: Error) {
                Logger.w(printerInterface.TAG, e)
            }
        }
    }


    /**
     * prefDrawerType chooses how the drawer opens: "0" uses the current interface, "1" calls both
     * Cashbox methods, and "2" uses the Sunmi path. Any other value does nothing. Failures are
     * only logged.
     */
    fun openDrawer() {
        try {
            val prefFontType = prefs.getString("prefDrawerType", "0")
            when (prefFontType) {
                "0" -> printerInterface.openDrawer()

                "1" -> {
                    Cashbox.doOpenCashBox()
                    Cashbox.doOpenCashBoxVol()
                }
                "2" ->
                    if (printDevice !== PrintDevice.SUNMI_V2S && printDevice !== PrintDevice.SUNMI_V3_MIX && printDevice !== PrintDevice.SUNMI_D3_MINI) {
                        val sunmiPrinter = SunmiV2SPrinter(1)
                        sunmiPrinter.initialize()
                        sunmiPrinter.openDrawer()
                        sunmiPrinter.endTransaction()
                    } else {
                        printerInterface.openDrawer()
                    }
            }
        } catch (e: Exception) {
           Logger.w(printerInterface.TAG, e)
        } catch (e: Error) {
            Logger.w(printerInterface.TAG, e)
        }
    }

    fun setFontBig() {
        try {
            printerInterface.setBigFont()
        } catch (e: Exception) {
            Logger.w(printerInterface.TAG, e)
        } catch (e: Error) {
            Logger.w(printerInterface.TAG, e)
        }
    }

    fun setFontBold() {
        try {
            printerInterface.setBoldText()
        } catch (e: Exception) {
            Logger.w(printerInterface.TAG, e)
        } catch (e: Error) {
            Logger.w(printerInterface.TAG, e)
        }
    }

    fun setFontNormal() {
        try {
            printerInterface.setNormalFont()
        } catch (e: Exception) {
            Logger.w(printerInterface.TAG, e)
        } catch (e: Error) {
            Logger.w(printerInterface.TAG, e)
        }
    }

    /**
     * cmd is a hex string sent as raw bytes through writeBytes, so failures are recorded there;
     * null or empty input sends nothing.
     */
    fun printImageNVRAM(cmd: String?) {
        if (cmd != null && !cmd.isEmpty()) {
            val bmpLines = Global.hexStringToByteArray(cmd)
            writeBytes(bmpLines)
        }
    }

    //
    // Print an image from storage
    //
    fun printImageFromFile(fileName: String?) {
        //return doing nothing if we don't know the filename
        if (printDevice === PrintDevice.PDF || fileName == null)
            return

        // Images are looked up by name in the app's external Pictures directory. PDF output and a
        // null name return before this point.
        val imgDirectory = mContext!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val imgFile = File(imgDirectory, fileName)

        if (imgFile.exists()) {
            try {
                // decodeFile returns null for data it cannot decode, and printBitmap ignores a
                // null bitmap.
                val bitmapImg: Bitmap? = BitmapFactory.decodeFile(imgFile.absolutePath)
                printBitmap(bitmapImg)
            } catch (e: Exception) {
                Logger.w(e)
            }

        } else {
            Logger.log("the file does not exist - " + imgFile.absolutePath)
        }

    }

    fun printQrCode(qrCodeData: String) {
        // NFD splits accented letters into base letter plus mark, and the regex then drops every
        // non-ASCII character. For example, "ação" becomes "acao".
        val normText = java.text.Normalizer.normalize(qrCodeData, Normalizer.Form.NFD)

        val text = normText.replace("[^\\p{ASCII}]".toRegex(), "")

        // The zone's qrPixel wins. Otherwise the preference is read with the resource default, and
        // a value that is not a number gives 7.
        val qrPixel = zoneConfig?.qrPixel
            ?: run {
                val prefKey = mContext!!.getString(R.string.pref_key_qr_pixel_size)
                val defaultValue = mContext!!.getString(R.string.prefDefaultQRPixelSize)
                val valueFromPrefs = prefs.getString(prefKey, defaultValue) ?: "7"
                valueFromPrefs.toIntOrNull() ?: 7
            }
        // a pixel size of 0 falls back to 7
        val qrCodeSize = if (qrPixel != 0) qrPixel else 7

        // The zone's method wins; otherwise the stored code, or "0" when it is missing, goes
        // through QRCodeMethod.fromCode.
        val qrCodeMethod = zoneConfig?.qrCodeMethod ?: run {
            val prefKey = mContext!!.getString(R.string.prefKeyQrMethod)
            val defaultValue = "0"
            val valueFromPrefs = prefs.getString(prefKey, defaultValue)
            QRCodeMethod.fromCode( valueFromPrefs ?: "0")
        }

        // Scales the pixel size by 42: the fallback 7 gives 294.
        val cellSize = qrCodeSize * 42

        try {

           printerInterface.printQRCode(text,cellSize, qrCodeMethod)
        } catch (e: Exception) {
            // The error is recorded but, unlike text writes, the global printing flag is not
            // cleared.
            setError(e)
        } catch (e: Error) {
            setError(e)
        }

    }

    /**
     * Null bitmaps are skipped, and print failures are only logged. In Zonerich mode the port is
     * then cycled, as the block below shows.
     */
    fun printBitmap(bitmap: Bitmap?) {
        if (bitmap == null)
            return

        try {
            printerInterface.printBitmap(bitmap)
        } catch (e: Exception) {
            Logger.w(printerInterface.TAG, e)
        } catch (e: Error) {
            Logger.w(printerInterface.TAG, e)
        }

        if (zonerichCompat) {
            // Waits 11 ms per bitmap row before ending the port, so a 200-pixel-high image pauses
            // for 2200 ms.
            val sleepTime = bitmap.height * 11
            try {
                Thread.sleep(sleepTime.toLong())
            } catch (e: Exception) {
                //do nothing
            }

            try {
                printerInterface.end()
            } catch (e: Exception) {
                Logger.w(printerInterface.TAG, e)
            } catch (e: Error) {
                Logger.w(printerInterface.TAG, e)
            }

            // Reopening reads every setting again and clears printerErrors, so errors recorded
            // earlier in the session are dropped.
            openPort(false)
        }
    }

    // ---------------------------------------------
    // text alignment
    // ---------------------------------------------

    fun alignLeft() {
        try {
            // As with the other alignment calls, a failure is logged under the interface's TAG and
            // printing carries on.
            printerInterface.alignLeft()
        } catch (e: Exception) {
            Logger.w(printerInterface.TAG, e)
        } catch (e: Error) {
            Logger.w(printerInterface.TAG, e)
        }
    }

    fun alignCenter() {
        try {
            printerInterface.alignCenter()
        } catch (e: Exception) {
            Logger.w(printerInterface.TAG, e)
        } catch (e: Error) {
            Logger.w(printerInterface.TAG, e)
        }
    }

    fun alignRight() {
        try {
            printerInterface.alignRight()
        } catch (e: Exception) {
            Logger.w(printerInterface.TAG, e)
        } catch (e: Error) {
            Logger.w(printerInterface.TAG, e)
        }
    }


    /** Told whether the configured printer may be used now. */
    interface PrinterPermissionListener {
        /**
         * Called when the printer can be used now.
         */
        fun OnPermissionGranted()

        /**
         * Called when a permission request was just started; the caller can retry after the grant.
         */
        fun OnPermissionDenied()
    }

    companion object {
        /**
         * A carriage return followed by a line feed, for callers that build lines themselves.
         */
        const val LF = "\r\n"

        /**
         * A Bluetooth printer needs BLUETOOTH_CONNECT from API 31 (S). When it is missing it is
         * asked for and this attempt is denied, so the action is repeated once it is granted. Any
         * other printer is granted at once.
         */
        @JvmStatic
        fun checkPermission(activity: Activity, listener: PrinterPermissionListener) {
            // Reads the global interface preference only, so a PrinterZoneConfig's device is not
            // considered here.
            val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
            // A missing or non-numeric value becomes -1 before PrintDevice.fromIntCode maps it.
            val device = PrintDevice.fromIntCode(
                prefs.getString(activity.getString(R.string.pref_key_print_interface), "-1")?.toIntOrNull() ?: -1
            )
            if (device.isBluetooth() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT)
                != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    activity, arrayOf(Manifest.permission.BLUETOOTH_CONNECT), MainActivity.REQUEST_BT_PERMISSION_API31_S
                )
                // Denied is reported right after the request starts, before the user answers; the
                // answer goes to the activity under REQUEST_BT_PERMISSION_API31_S.
                listener.OnPermissionDenied()
            } else {
                listener.OnPermissionGranted()
            }
        }
    }
}
