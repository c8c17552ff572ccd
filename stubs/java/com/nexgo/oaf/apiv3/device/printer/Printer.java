// Stand-in for the Nexgo OAF v3 SDK printer (com.nexgo.oaf.apiv3.device.printer.Printer), which no
// registry serves. The printer is not rebuilt: it records what it is sent, in order; startPrint
// marks the buffered job as printed and reports success (0).
package com.nexgo.oaf.apiv3.device.printer;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Printer {
    private final List<String> sent = Collections.synchronizedList(new ArrayList<>());

    /** Everything the printer was sent, in order. */
    public List<String> getSent() {
        return sent;
    }

    public int initPrinter() {
        sent.add("initPrinter");
        return 0;
    }

    public void setGray(GrayLevelEnum level) {
        sent.add("setGray " + level);
    }

    public void setTypeface(Typeface typeface) {
        sent.add("setTypeface " + typeface);
    }

    public int appendPrnStr(String text, int fontSize, AlignEnum align, boolean isBoldFont) {
        sent.add("appendPrnStr " + fontSize + " " + align + " " + isBoldFont + " " + text);
        return 0;
    }

    public int appendImage(Bitmap bitmap, AlignEnum align) {
        sent.add("appendImage " + bitmap.getWidth() + "x" + bitmap.getHeight() + " " + align);
        return 0;
    }

    public int appendQRcode(String content, int size, int version, int level, AlignEnum align) {
        sent.add("appendQRcode " + size + " " + version + " " + level + " " + align + " " + content);
        return 0;
    }

    public void feedPaper(int value) {
        sent.add("feedPaper " + value);
    }

    public void cutPaper() {
        sent.add("cutPaper");
    }

    public int startPrint(boolean rollPaperEnd, OnPrintListener listener) {
        sent.add("startPrint " + rollPaperEnd);
        if (listener != null) listener.onPrintResult(0);
        return 0;
    }
}
