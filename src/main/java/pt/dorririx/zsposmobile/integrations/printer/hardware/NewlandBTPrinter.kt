package pt.dorririx.zsposmobile.integrations.printer.hardware

/**
 * Newland N910 Pro used as a Bluetooth ESC/POS printer: the plain Bluetooth printer with the
 * ESC/POS full cut (GS V 0) and the drawer pulse (ESC p 0).
 */
class NewlandBTPrinter(
    deviceAddress: String, maxCharsPerLine: Int
) : BluetoothPrinter(
    deviceAddress, false, false, 0,
    maxCharsPerLine,
    byteArrayOf(0x1D, 0x56, 0x00),
    byteArrayOf(0x1B, 0x70, 0x00, 0x19, 0xFA.toByte())
)
