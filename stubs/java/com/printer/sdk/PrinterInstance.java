// Stand-in for the Sprt (T9) Bluetooth printer SDK (com.printer.sdk.PrinterInstance), which no
// registry serves. The printer is not rebuilt: it records what it is sent while connected, and
// reports its connection to the handler with the PrinterConstants.Connect codes.
package com.printer.sdk;

import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;

import java.io.ByteArrayOutputStream;

public class PrinterInstance {
    /** The printer last obtained with getPrinterInstance. */
    public static PrinterInstance mPrinter;

    private final BluetoothDevice device;
    private final Handler handler;
    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
    private boolean connected;

    private PrinterInstance(BluetoothDevice device, Handler handler) {
        this.device = device;
        this.handler = handler;
    }

    public static synchronized PrinterInstance getPrinterInstance(BluetoothDevice device, Handler handler) {
        mPrinter = new PrinterInstance(device, handler);
        return mPrinter;
    }

    /** Connects and tells the handler; false (and FAILED) without a device. */
    public boolean openConnection() {
        synchronized (this) {
            connected = device != null;
        }
        notifyHandler(connected ? PrinterConstants.Connect.SUCCESS : PrinterConstants.Connect.FAILED);
        return connected;
    }

    public void closeConnection() {
        synchronized (this) {
            connected = false;
        }
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized int sendBytesData(byte[] data) {
        if (!connected) return -1;
        sent.write(data, 0, data.length);
        return data.length;
    }

    /** Sets a printer parameter; command 13 is the alignment (value 0 left, 1 centre, 2 right), sent as ESC a n. */
    public int setPrinter(int command, int value) {
        if (command != 13) throw new IllegalArgumentException("Unsupported printer command: " + command);
        return sendBytesData(new byte[]{0x1B, 0x61, (byte) value});
    }

    /**
     * Prints the bitmap as an ESC/POS raster (GS v 0) with the given alignment; pixels with
     * luminance under threshold print dark. left is the left margin in dots.
     */
    public int printImage(Bitmap bitmap, PrinterConstants.PAlign align, int left, int threshold) {
        int alignment = align == PrinterConstants.PAlign.CENTER ? 1 : align == PrinterConstants.PAlign.END ? 2 : 0;
        int w = bitmap.getWidth() + Math.max(0, left);
        int h = bitmap.getHeight();
        int bytesPerRow = (w + 7) / 8;
        byte[] raster = new byte[bytesPerRow * h];
        int[] row = new int[bitmap.getWidth()];
        for (int y = 0; y < h; y++) {
            bitmap.getPixels(row, 0, bitmap.getWidth(), 0, y, bitmap.getWidth(), 1);
            for (int x = 0; x < row.length; x++) {
                int p = row[x];
                int luminance = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
                int col = x + Math.max(0, left);
                if (Color.alpha(p) >= 128 && luminance < threshold) raster[y * bytesPerRow + col / 8] |= (byte) (0x80 >> (col % 8));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{0x1B, 0x61, (byte) alignment}, 0, 3);
        out.write(new byte[]{0x1D, 0x76, 0x30, 0x00, (byte) (bytesPerRow % 256), (byte) (bytesPerRow / 256),
                (byte) (h % 256), (byte) (h / 256)}, 0, 8);
        out.write(raster, 0, raster.length);
        return sendBytesData(out.toByteArray());
    }

    /** Every byte the printer was sent while connected, in order. */
    public synchronized byte[] getSent() {
        return sent.toByteArray();
    }

    private void notifyHandler(int what) {
        if (handler != null) handler.obtainMessage(what).sendToTarget();
    }
}
