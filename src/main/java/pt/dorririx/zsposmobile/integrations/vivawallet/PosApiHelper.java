/*
 * Reaches the printer through the native PosApi library, loaded once when the class is
 * initialised. Each public method forwards its arguments to a static native function when the
 * library loaded. Otherwise it returns NOT_AVAILABLE without calling native code. A single shared
 * instance comes from getInstance. The methods keep no state of their own, so the order of print
 * calls is left to the native side.
 */
package pt.dorririx.zsposmobile.integrations.vivawallet;

import android.graphics.Bitmap;

import pt.dorririx.zsposmobile.helpers.Logger;

/**
 * Built-in printer of the Ciontek CS30, through the terminal's native POS library (libPosApi).
 * On a device without that library every call answers -1 (not available), so PrintInit fails and
 * the printer reports it cannot start.
 */
public class PosApiHelper {

    private static final int NOT_AVAILABLE = -1;
    private static final PosApiHelper INSTANCE = new PosApiHelper();
    /**
     * Written only by the static initializer and read by every public method to choose between the
     * native call and NOT_AVAILABLE.
     */
    private static boolean libraryLoaded;

    static {
        try {
            // The name PosApi makes the runtime look for libPosApi.so among the app's native
            // libraries.
            System.loadLibrary("PosApi");
            libraryLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            Logger.w("PosApiHelper", e);
            libraryLoaded = false;
        }
    }

    public static PosApiHelper getInstance() {
        return INSTANCE;
    }

    public int PrintInit() {
        return libraryLoaded ? nativePrintInit() : NOT_AVAILABLE;
    }

    public int PrintSetGray(int level) {
        return libraryLoaded ? nativePrintSetGray(level) : NOT_AVAILABLE;
    }

    public int PrintCheckStatus() {
        return libraryLoaded ? nativePrintCheckStatus() : NOT_AVAILABLE;
    }

    public int PrintSetFont(int asciiFontHeight, int extendFontHeight, int zoom) {
        // The casts to byte keep only the low 8 bits. For example, 200 reaches the native side as
        // -56.
        return libraryLoaded ? nativePrintSetFont((byte) asciiFontHeight, (byte) extendFontHeight, (byte) zoom) : NOT_AVAILABLE;
    }

    public int PrintStr(String text) {
        return libraryLoaded ? nativePrintStr(text) : NOT_AVAILABLE;
    }

    public int PrintBmp(Bitmap bitmap) {
        return libraryLoaded ? nativePrintBmp(bitmap) : NOT_AVAILABLE;
    }

    /**
     * All four arguments reach the native QR function unchanged.
     */
    public int PrintQrCode_Cut(String data, int width, int height, String barcodeType) {
        return libraryLoaded ? nativePrintQrCode(data, width, height, barcodeType) : NOT_AVAILABLE;
    }

    public int PrintSetBold(int bold) {
        return libraryLoaded ? nativePrintSetBold(bold) : NOT_AVAILABLE;
    }

    public int PrintSetUnderline(int underline) {
        return libraryLoaded ? nativePrintSetUnderline(underline) : NOT_AVAILABLE;
    }

    public int PrintSetAlign(int align) {
        return libraryLoaded ? nativePrintSetAlign(align) : NOT_AVAILABLE;
    }

    public int PrintStart() {
        return libraryLoaded ? nativePrintStart() : NOT_AVAILABLE;
    }

    /**
     * These static natives bind to the library by JNI name. Calling one while the library is not
     * loaded throws UnsatisfiedLinkError, which is why each public method checks libraryLoaded
     * first.
     */
    private static native int nativePrintInit();

    private static native int nativePrintSetGray(int level);

    private static native int nativePrintCheckStatus();

    private static native int nativePrintSetFont(byte asciiFontHeight, byte extendFontHeight, byte zoom);

    private static native int nativePrintStr(String text);

    private static native int nativePrintBmp(Bitmap bitmap);

    private static native int nativePrintQrCode(String data, int width, int height, String barcodeType);

    private static native int nativePrintSetBold(int bold);

    private static native int nativePrintSetUnderline(int underline);

    private static native int nativePrintSetAlign(int align);

    private static native int nativePrintStart();
}
