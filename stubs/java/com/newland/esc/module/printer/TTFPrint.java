// Stand-in for the Newland print-script engine (com.newland.esc.module.printer.TTFPrint), which no
// registry serves. The printer is not rebuilt: each script it is sent is recorded as printed, in
// order; one script line is one printed item (text, image, barcode, QR code or feed).
package com.newland.esc.module.printer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TTFPrint {

    private static final TTFPrint INSTANCE = new TTFPrint();

    private final List<String> printed = Collections.synchronizedList(new ArrayList<>());

    public static TTFPrint getInstance() {
        return INSTANCE;
    }

    /** The scripts printed so far, oldest first. */
    public List<String> getPrinted() {
        return printed;
    }

    /** Prints the first length bytes of the UTF-8 script; 0 is success. */
    public int PrintScipt(byte[] script, int length, int characterSize) {
        printed.add(new String(script, 0, length, StandardCharsets.UTF_8));
        return 0;
    }
}
