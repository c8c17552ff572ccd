// Stand-in for the Rongta printer SDK bitmap helpers (com.rt.printerlibrary.utils.BitmapConvertUtil),
// which no registry serves.
package com.rt.printerlibrary.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BitmapConvertUtil {

    /**
     * The bitmap shrunk, keeping its proportions, to fit within reqWidth x reqHeight; one that
     * already fits is returned as it is.
     */
    public static Bitmap decodeSampledBitmapFromBitmap(Bitmap bitmap, int reqWidth, int reqHeight) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w <= reqWidth && h <= reqHeight) return bitmap;
        double scale = Math.min((double) reqWidth / w, (double) reqHeight / h);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)), true);
    }

    /**
     * The bitmap as 1-bit raster rows, (width + 7) / 8 bytes per row, most significant bit first,
     * 1 for a dark pixel (luminance under 128, transparent counts as white).
     */
    public static byte[] convert(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int bytesPerRow = (w + 7) / 8;
        byte[] data = new byte[bytesPerRow * h];
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            bitmap.getPixels(row, 0, w, 0, y, w, 1);
            for (int x = 0; x < w; x++) {
                int p = row[x];
                int luminance = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
                if (Color.alpha(p) >= 128 && luminance < 128) data[y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
            }
        }
        return data;
    }
}
