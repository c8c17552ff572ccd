/*
 * Lists the printer back-ends the app can target, each with an integer code for storage and a
 * display name. The helper methods sort entries into serial, Bluetooth or PDF-producing groups,
 * and the companion turns a stored integer back into an entry.
 */
package pt.dorririx.zsposmobile.integrations.printer

/**
 * Codes run without gaps from -1 to 39 and are unique, so a code maps to at most one entry. Every
 * entry passes its own name.
 */
enum class PrintDevice(val code: Int, val deviceName: String = "TODO") {
    /**
     * Code -1 with an empty name; fromIntCode also returns this entry for any code not in the
     * list.
     */
    DISABLED(-1, ""),
    USB(0, "USB"),
    Bluetooth(1, "Bluetooth"),
    Wifi(2, "Wifi"),
    PDF(3, "PDF"),
    SUNMI(4, "Sunmi V1"),
    TS_7002(5, "TS7002"),
    SERIAL(6, "Serial"),
    WEIPOS(7, "Weipos"),
    WINTEC_A9(8, "Wintec A9"),
    RONGTA_AP02(9, "Rongta AP02"),
    MYPOS(10, "Mypos"),
    SIBS_SMART_POS(11, "Sibs Smart POS"),
    SPRT_T9_BT(12, "SPRT T9 BT"),
    ESCPOS_COFFEE(13, "ESCPOS Coffee"),
    PAX_VIVAWALLET(14, "Pax"),
    INGENICO_A8(15, "Ingenico A8"),

    WOOSIM_BT(16, "Woosim BT"),

    SITTEN_ZQ_M2(17, "Sitten ZQ M2"),
    SITTEN_ZONERICH(18, "Sitten Zonerich"),

    ZEBRA_ZQ520(19, "Zebra ZQ520"),

    CLOUD_PRINT(20, "Cloud Print"),

    SUNMI_V2S(21, "Sunmi V2s"),

    CIONTEK_CS30(22, "Ciontek CS30"),

    CASTLES_SATURN1000_SIBS(23, "Castles Saturn 1000 HAL"),

    ITOS_CM35(24, "Itos CM35"),

    ZEBRA_RW420(25, "Zebra RW420"),

    TS_A2128(26, "TS A2128"),

    ZEBRA_ZQ220_PLUS_CPCL(27, "Zebra ZQ220 Plus CPCL"),

    ZEBRA_ZQ220_PLUS_LINE_PRINT(28, "Zebra ZQ220 Plus Line Print"),

    HPRT_HM_Z3(29, "HPRT HM Z3"),

    SOLRALIO_T650C(30, "Solralio T650c"),

    STONE_DEEPLINK_PRINTER(31, "Stone Deeplink Printer"),

    INGENICO_DX8000(32, "Ingenico DX8000"),

    NEWLAND_N910_PRO_SDK(33, "Newland N910 Pro SDK"),

    NEWLAND_N910_PRO_BLUETOOTH(34, "Newland N910 Pro Bluetooth"),

    IMIN_FALCON_1(35, "Imin Falcon 1"),

    SUNMI_V3_MIX(36, "Sunmi V3 Mix"),

    CASTLES_SATURN1000_SDK(37, "Castles Saturn 1000 SDK"),

    GO_INFINITY(38, "Go Infinity"),

    SUNMI_D3_MINI(39, "Sunmi D3 Mini");

    /**
     * Besides SERIAL, the two Sitten models count as serial. None of these three is in the
     * Bluetooth or PDF groups.
     */
    fun isSerial(): Boolean {
        return (this == SERIAL) || (this == SITTEN_ZQ_M2) || (this == SITTEN_ZONERICH);
    }

    fun createsPDF(): Boolean {
        return (this == PDF) || (this == CLOUD_PRINT)
    }

    /**
     * USB, Wifi and the SDK-based terminals fall outside all three groups, so each of these checks
     * returns false for them.
     */
    fun isBluetooth(): Boolean {
        return (this == Bluetooth) || (this == SPRT_T9_BT) || (this == ESCPOS_COFFEE) ||
                (this == WOOSIM_BT) || (this == ZEBRA_ZQ520) || (this == ZEBRA_RW420) ||
                (this == ZEBRA_ZQ220_PLUS_CPCL) || (this == ZEBRA_ZQ220_PLUS_LINE_PRINT) ||
                this == NEWLAND_N910_PRO_BLUETOOTH || (this == GO_INFINITY)
    }

    companion object {
        // Unknown codes fall back to DISABLED
        fun fromIntCode(code: Int): PrintDevice {
            // Scans the entries in order, so fromIntCode(21) gives SUNMI_V2S and fromIntCode(40)
            // gives DISABLED.
            return entries.find { it.code == code } ?: DISABLED
        }
    }
}
