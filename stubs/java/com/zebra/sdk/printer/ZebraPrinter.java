// Stand-in for the Zebra Link-OS SDK printer interface (com.zebra.sdk.printer.ZebraPrinter), which
// no registry serves. Only the member the app calls.
package com.zebra.sdk.printer;

import com.zebra.sdk.graphics.internal.ZebraImageAndroid;

public interface ZebraPrinter {

    /**
     * Prints the image at (x, y), scaled to width x height dots (0 or less keeps that side), as a
     * label of its own unless insideFormat.
     */
    void printImage(ZebraImageAndroid image, int x, int y, int width, int height, boolean insideFormat);
}
