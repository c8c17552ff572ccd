// Stand-in for the Sprt (T9) printer SDK barcode command builder (com.printer.sdk.Barcode), which
// no registry serves. Only the QR code type (0x66) the app uses; it is built as the standard ESC/POS
// GS ( k sequence: model 2, module size, error correction level, store data, print.
package com.printer.sdk;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class Barcode {
    /** Barcode type of a QR code. */
    public static final byte QRCODE = 0x66;

    private final byte[] barcodeData;

    /**
     * A QR code: version (1-40; the printer picks the size, so it is not sent), eccLevel as the
     * letter 'L', 'M', 'Q' or 'H' (76 is 'L'), moduleSize in dots (1-16).
     */
    public Barcode(byte type, int version, int eccLevel, int moduleSize, String content) {
        if (type != QRCODE) throw new IllegalArgumentException("Unsupported barcode type: " + type);
        byte ecc;
        switch (eccLevel) {
            case 'L': ecc = 48; break;
            case 'M': ecc = 49; break;
            case 'Q': ecc = 50; break;
            case 'H': ecc = 51; break;
            default: throw new IllegalArgumentException("Unsupported error correction level: " + eccLevel);
        }
        int size = Math.max(1, Math.min(16, moduleSize));
        byte[] data = content.getBytes(StandardCharsets.UTF_8);
        int storeLength = data.length + 3;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{0x1D, 0x28, 0x6B, 4, 0, 49, 65, 50, 0}, 0, 9);            // model 2
        out.write(new byte[]{0x1D, 0x28, 0x6B, 3, 0, 49, 67, (byte) size}, 0, 8);       // module size
        out.write(new byte[]{0x1D, 0x28, 0x6B, 3, 0, 49, 69, ecc}, 0, 8);               // error correction
        out.write(new byte[]{0x1D, 0x28, 0x6B, (byte) (storeLength % 256), (byte) (storeLength / 256), 49, 80, 48}, 0, 8);
        out.write(data, 0, data.length);                                                // store data
        out.write(new byte[]{0x1D, 0x28, 0x6B, 3, 0, 49, 81, 48}, 0, 8);                // print
        barcodeData = out.toByteArray();
    }

    public byte[] getBarcodeData() {
        return barcodeData;
    }
}
