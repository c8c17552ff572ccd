// Stand-in for the Nexgo QR generator library (com.nexgo.libgencode.GenCode), which no registry
// serves. Encodes with ZXing (com.google.zxing:core) and writes the code as a PNG file.
package com.nexgo.libgencode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.EnumMap;
import java.util.Map;

public class GenCode {

    /**
     * Writes data as a QR code PNG to path: version 1-40 (0 or less picks the smallest that fits),
     * eccLevel 0-3 for L, M, Q, H, and pixelsPerModule pixels for each module, with a 4-module
     * quiet zone.
     */
    public static void genQrcode(String data, int version, int eccLevel, int pixelsPerModule, String path)
            throws WriterException, IOException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.ERROR_CORRECTION, levelOf(eccLevel));
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 4);
        if (version > 0) hints.put(EncodeHintType.QR_VERSION, version);
        BitMatrix matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, 0, 0, hints);

        int scale = Math.max(1, pixelsPerModule);
        int size = matrix.getWidth() * scale;
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = matrix.get(x / scale, y / scale) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(path)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) throw new IOException("PNG not written: " + path);
        }
    }

    private static ErrorCorrectionLevel levelOf(int eccLevel) {
        switch (eccLevel) {
            case 0: return ErrorCorrectionLevel.L;
            case 1: return ErrorCorrectionLevel.M;
            case 2: return ErrorCorrectionLevel.Q;
            case 3: return ErrorCorrectionLevel.H;
            default: throw new IllegalArgumentException("ECC level must be 0-3: " + eccLevel);
        }
    }
}
