package pt.dorririx.zsposmobile.integrations.printer

/**
 * QR code generation methods.
 *
 * The `code` is the internal identifier, and the `displayName` is used in the UI.
 */
enum class QRCodeMethod(
    val code: String,
    val displayName: String
) {
    T9("0", ""),
    METHOD1("1", "Method 1"),
    METHOD2("2", "Method 2"),
    SAM4S("3", ""),
    BITMAP("4", "Bitmap"),
    WOOSIM("5", "Woosim");

    companion object {
        /**
         * Converts a string code to the corresponding [QRCodeMethod].
         *
         * If the code does not match any known method, defaults to [BITMAP].
         *
         * @param code The string code.
         * @return The matching [QRCodeMethod], or [BITMAP] if not found.
         */
        fun fromCode(code: String): QRCodeMethod =
            values().firstOrNull { it.code == code } ?: BITMAP
    }
}
