package cn.zenvavan.pos.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for cn.zenvavan.pos.sdk.LatticePrinter, the printer of the Weipos terminal SDK, which
 * Maven Central does not serve. There is no print head here: what is queued goes out on
 * submitPrint, and each submitted job is recorded as its lines, readable with printedJobs().
 */
public class LatticePrinter {

    public enum FontFamily { SONG }

    public enum FontSize { MEDIUM }

    public enum FontStyle { NORMAL, BOLD }

    private static final List<List<String>> printed = Collections.synchronizedList(new ArrayList<>());

    private final List<String> queued = new ArrayList<>();

    /** Jobs submitted so far by every LatticePrinter, oldest first. */
    public static List<List<String>> printedJobs() {
        synchronized (printed) {
            return new ArrayList<>(printed);
        }
    }

    public synchronized void printText(String text, FontFamily family, FontSize size, FontStyle style) {
        queued.add("text " + family + " " + size + " " + style + ": " + text);
    }

    public synchronized void printImage(byte[] image, IPrint.Gravity gravity) {
        queued.add("image " + gravity + ": " + image.length + " bytes");
    }

    public synchronized void printQrCode(String data, int moduleSize, IPrint.Gravity gravity) {
        queued.add("qr " + gravity + " module=" + moduleSize + ": " + data);
    }

    /** Sends what was queued as one job; nothing queued sends nothing. */
    public synchronized void submitPrint() {
        if (!queued.isEmpty()) {
            printed.add(new ArrayList<>(queued));
            queued.clear();
        }
    }
}
