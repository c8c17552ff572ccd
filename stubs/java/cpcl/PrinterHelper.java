// Stand-in for the HPRT CPCL printer SDK (cpcl.PrinterHelper), which no registry serves. The
// printer is not rebuilt: the calls build a CPCL label, and Print() sends it to the (Bluetooth)
// port, which records every label it is sent while open.
package cpcl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrinterHelper {
    /** The CPCL text command. */
    public static final String TEXT = "TEXT";

    /** Charset name for text sent to the printer. */
    public static String LanguageEncode = "iso8859-1";

    private static final List<byte[]> sent = Collections.synchronizedList(new ArrayList<>());
    private static String portAddress;
    private static String country;
    private static ByteArrayOutputStream label;

    /** Opens the Bluetooth port to the printer at the address; 0 on success, -1 for no address. */
    public static synchronized int portOpenBT(Context context, String address) {
        if (address == null || address.isEmpty()) return -1;
        portAddress = address;
        return 0;
    }

    public static synchronized boolean portClose() {
        boolean wasOpen = portAddress != null;
        portAddress = null;
        label = null;
        return wasOpen;
    }

    /** 0 when the printer is ready, -1 when its port is not open. */
    public static synchronized int getstatus() {
        return portAddress != null ? 0 : -1;
    }

    /** Sets the printer's country character set (CPCL COUNTRY). */
    public static synchronized int Country(String countryName) {
        country = countryName;
        return 0;
    }

    /** Starts a label: offset, horizontal and vertical resolution, height, quantity. */
    public static synchronized int printAreaSize(String offset, String horizontalRes, String verticalRes,
                                                 String height, String quantity) {
        label = new ByteArrayOutputStream();
        line("! " + offset + " " + horizontalRes + " " + verticalRes + " " + height + " " + quantity);
        if (country != null) line("COUNTRY " + country);
        return 0;
    }

    /** LEFT, CENTER or RIGHT for what follows. */
    public static synchronized int Align(String align) {
        line(align);
        return 0;
    }

    /** A text line; style bit 0 is bold, bit 2 double size. */
    public static synchronized int PrintCodepageTextCPCL(String command, int font, String x, String y,
                                                         String text, int style) {
        boolean bold = (style & 1) != 0;
        boolean large = (style & 4) != 0;
        line("SETBOLD " + (bold ? 1 : 0));
        line("SETMAG " + (large ? "2 2" : "0 0"));
        line(command + " " + font + " 0 " + x + " " + y + " " + text);
        return 0;
    }

    /** The bitmap as a CPCL CG graphic at (x, y); dark pixels (luminance under 128) print. */
    public static synchronized int printBitmapCPCL(Bitmap bitmap, int x, int y, int type, int compressType, int light) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int bytesPerRow = (w + 7) / 8;
        byte[] rows = new byte[bytesPerRow * h];
        int[] row = new int[w];
        for (int r = 0; r < h; r++) {
            bitmap.getPixels(row, 0, w, 0, r, w, 1);
            for (int c = 0; c < w; c++) {
                int p = row[c];
                int luminance = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
                if (Color.alpha(p) >= 128 && luminance < 128) rows[r * bytesPerRow + c / 8] |= (byte) (0x80 >> (c % 8));
            }
        }
        raw("CG " + bytesPerRow + " " + h + " " + x + " " + y + " ");
        label().write(rows, 0, rows.length);
        line("");
        return 0;
    }

    /** Ends the label and sends it; -1 when the port is not open. */
    public static synchronized int Print() {
        line("PRINT");
        byte[] done = label().toByteArray();
        label = null;
        if (portAddress == null) return -1;
        sent.add(done);
        return 0;
    }

    /** Each label the printer was sent, in order. */
    public static List<byte[]> getSent() {
        return sent;
    }

    private static ByteArrayOutputStream label() {
        if (label == null) label = new ByteArrayOutputStream();
        return label;
    }

    private static void line(String s) {
        raw(s + "\r\n");
    }

    private static void raw(String s) {
        byte[] b;
        try {
            b = s.getBytes(LanguageEncode);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException("Unknown printer encoding: " + LanguageEncode, e);
        }
        label().write(b, 0, b.length);
    }
}
