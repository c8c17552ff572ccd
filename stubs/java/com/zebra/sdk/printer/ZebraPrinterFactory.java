// Stand-in for the Zebra Link-OS SDK printer factory (com.zebra.sdk.printer.ZebraPrinterFactory),
// which no registry serves. The printer is not rebuilt: its printImage turns the image into a
// 1-bit graphic in the printer language (ZPL ^GFA, or a CPCL CG command for CPCL and line print)
// and writes that to the connection. Without a language, ZPL is taken.
package com.zebra.sdk.printer;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.graphics.internal.ZebraImageAndroid;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class ZebraPrinterFactory {

    /**
     * In this stub the language is always ZPL, and the printer is never asked. The Link-OS SDK's
     * getInstance(Connection) queries the connected printer for its control language and fails
     * when it cannot tell.
     */
    public static ZebraPrinter getInstance(Connection connection) {
        return getInstance(PrinterLanguage.ZPL, connection);
    }

    public static ZebraPrinter getInstance(PrinterLanguage language, Connection connection) {
        return (image, x, y, width, height, insideFormat) ->
                connection.write(graphic(language, image.getBitmap(), x, y, width, height, insideFormat));
    }

    private static byte[] graphic(PrinterLanguage language, Bitmap source, int x, int y, int width, int height,
                                  boolean insideFormat) {
        int w = width > 0 ? width : source.getWidth();
        int h = height > 0 ? height : source.getHeight();
        Bitmap bitmap = (w == source.getWidth() && h == source.getHeight())
                ? source : Bitmap.createScaledBitmap(source, w, h, true);
        int bytesPerRow = (w + 7) / 8;
        byte[] rows = new byte[bytesPerRow * h];
        int[] row = new int[w];
        for (int r = 0; r < h; r++) {
            bitmap.getPixels(row, 0, w, 0, r, w, 1);
            for (int c = 0; c < w; c++) {
                int p = row[c];
                int luminance = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
                boolean black = Color.alpha(p) >= 128 && luminance < 128;
                if (black) rows[r * bytesPerRow + c / 8] |= (byte) (0x80 >> (c % 8));
            }
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (language == PrinterLanguage.ZPL) {
            StringBuilder hex = new StringBuilder(rows.length * 2);
            for (byte b : rows) hex.append(String.format("%02X", b & 0xFF));
            String body = "^FO" + x + "," + y + "^GFA," + rows.length + "," + rows.length + "," + bytesPerRow
                    + "," + hex + "^FS";
            ascii(out, insideFormat ? body : "^XA" + body + "^XZ");
        } else {
            if (!insideFormat) ascii(out, "! 0 200 200 " + (y + h) + " 1\r\n");
            ascii(out, "CG " + bytesPerRow + " " + h + " " + x + " " + y + " ");
            out.write(rows, 0, rows.length);
            ascii(out, "\r\n");
            if (!insideFormat) ascii(out, "PRINT\r\n");
        }
        return out.toByteArray();
    }

    private static void ascii(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        out.write(b, 0, b.length);
    }
}
