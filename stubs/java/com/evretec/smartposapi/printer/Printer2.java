package com.evretec.smartposapi.printer;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for com.evretec.smartposapi.printer.Printer2 of the Wintec smart-POS SDK, which Maven
 * Central does not serve. There is no print head here: startPrint sends what was appended since
 * initPrinter as one job, recorded as its lines and readable with printedJobs().
 */
public class Printer2 {

    private static final List<List<String>> printed = Collections.synchronizedList(new ArrayList<>());

    private List<String> content;

    /** Jobs printed so far by every Printer2, oldest first. */
    public static List<List<String>> printedJobs() {
        synchronized (printed) {
            return new ArrayList<>(printed);
        }
    }

    /** Opens the printer and starts an empty job. */
    public PrintRespCode initPrinter() {
        content = new ArrayList<>();
        return PrintRespCode.Print_Success;
    }

    public PrintRespCode appendTextEntity(TextEntity entity) {
        return append(entity.toString());
    }

    public PrintRespCode appendImage(Bitmap bitmap, Align align) {
        return append("image " + align + ": " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    public PrintRespCode appendQrCode(int width, int height, int version, String data, int level) {
        return append("qr " + width + "x" + height + " version=" + version + " level=" + level + ": " + data);
    }

    /** Prints the job; a job with nothing in it answers Print_NO_CONTENT. */
    public PrintRespCode startPrint() {
        if (content == null) {
            return PrintRespCode.Printer_Fail;
        }
        if (content.isEmpty()) {
            return PrintRespCode.Print_NO_CONTENT;
        }
        printed.add(content);
        content = new ArrayList<>();
        return PrintRespCode.Print_Success;
    }

    private PrintRespCode append(String item) {
        if (content == null) {
            return PrintRespCode.Printer_Fail;
        }
        content.add(item);
        return PrintRespCode.Print_Success;
    }
}
