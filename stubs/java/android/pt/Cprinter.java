// Stand-in for the TS-7002 terminal's built-in printer class (android.pt.Cprinter), which ships
// in the device firmware and no registry serves. The printer is not rebuilt: it opens when asked
// (0 = ready), and keeps what it is sent, in order, until it is closed and opened again.
package android.pt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Cprinter {

    /** What the printer was sent since it was opened: strings, "\n" for line feeds, byte[] for images. */
    private final List<Object> printed = Collections.synchronizedList(new ArrayList<>());
    private boolean open;
    private int bold;

    /** 0 when the printer opened. */
    public int openPrinter() {
        printed.clear();
        open = true;
        return 0;
    }

    public int closePrinter() {
        open = false;
        return 0;
    }

    public int printString(String text) {
        if (!open) return -1;
        printed.add(bold != 0 ? "**" + text + "**" : text);
        return 0;
    }

    public int printLF() {
        if (!open) return -1;
        printed.add("\n");
        return 0;
    }

    public int printImage(byte[] data) {
        if (!open) return -1;
        printed.add(data == null ? new byte[0] : Arrays.copyOf(data, data.length));
        return 0;
    }

    /** 1 prints bold, 0 normal. */
    public int setBold(int on) {
        bold = on;
        return 0;
    }

    public List<Object> getPrinted() {
        return new ArrayList<>(printed);
    }
}
