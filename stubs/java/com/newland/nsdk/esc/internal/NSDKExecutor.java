// Stand-in for the Newland NSDK print executor (com.newland.nsdk.esc.internal.NSDKExecutor), which
// no registry serves. The SDK's ESCPrinterImpl hands it what it reads from the ESC/POS data: the
// text style goes to the PrinterSession, each item (text line, image, barcode, QR code) is queued
// there as a script line for the print command that follows it, feeds are printed at once through
// TTFPrint, and the other settings (spacing, tabs, fonts, margins, charsets) are kept as sent.
package com.newland.nsdk.esc.internal;

import com.newland.esc.module.printer.TTFPrint;

import escpos.printer.script.command.model.impl.BarcodeCommand;
import escpos.printer.script.command.model.impl.BitmapCommand;
import escpos.printer.script.command.model.impl.PrinterSession;
import escpos.printer.script.command.model.impl.QrCodeCommand;
import escpos.printer.script.command.model.impl.TextCommand;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NSDKExecutor {

    private static final String ALIGN = "lcr";

    private final PrinterSession session = PrinterSession.getInstance();
    /** Settings that change no recorded item, by name, as last sent. */
    private final Map<String, String> settings = new ConcurrentHashMap<>();
    /** Parts of the current line sent before its end (same-line text, tab columns). */
    private final List<String> lineParts = new ArrayList<>();
    private int barcodeHeight = 162;
    private int barcodeWidth = 3;
    private int qrWidth = 3;
    private int qrLevel = 0;

    public Map<String, String> getSettings() {
        return settings;
    }

    private void set(String name, Object value) {
        settings.put(name, String.valueOf(value));
    }

    private static String text(byte[] data) {
        return new String(data, StandardCharsets.ISO_8859_1).replace("\r", "");
    }

    // ---- print buffer ----

    /** Starts a new print: whatever was queued and not printed is dropped. */
    public void initializePrinter() {
        session.clearPending();
        lineParts.clear();
    }

    public int getPrinterStatus() {
        return 0;
    }

    // ---- text ----

    public void addText(byte[] data) {
        StringBuilder line = new StringBuilder();
        for (String part : lineParts) line.append(part);
        lineParts.clear();
        line.append(text(data));
        session.queue(TextCommand.class, "*text " + ALIGN.charAt(Math.min(session.align, 2))
                + (session.bold ? " b" : "") + (session.underline ? " u" : "")
                + " s:" + session.widthScale + "x" + session.heightScale + " " + line + "\n", data);
    }

    public void setSameLine(boolean sameLine) {
        set("sameLine", sameLine);
    }

    public void setSameLineText(int offset, byte[] data) {
        lineParts.add(text(data));
    }

    public void addHorTabs(byte[] positions) {
        set("horTabs", new String(positions, StandardCharsets.ISO_8859_1));
    }

    public void setTempTabs(int position, boolean temporary) {
        set("tempTab", position);
    }

    /** One tab column of the line; index 0 is its last column, which ends the line. */
    public void setHorTab(byte[] data, int column, int index) {
        lineParts.add(text(data) + " ");
        if (index == 0) addText(new byte[0]);
    }

    // ---- style ----

    /** ESC a: 0 left, 1 centre, 2 right (48..50 too). */
    public void setMarginMode(int mode) {
        session.align = mode & 0x03;
    }

    /** ESC !: bit 3 emphasized, bit 4 double height, bit 5 double width, bit 7 underline. */
    public void setPrnMode(int mode) {
        session.bold = (mode & 0x08) != 0;
        session.heightScale = (mode & 0x10) != 0 ? 2 : 1;
        session.widthScale = (mode & 0x20) != 0 ? 2 : 1;
        session.underline = (mode & 0x80) != 0;
    }

    public void setDoubleStrike(boolean on) {
        session.bold = on;
    }

    /** GS !: width scale in the high nibble, height scale in the low one. */
    public void setCharacterSize(int size) {
        session.widthScale = ((size >> 4) & 0x07) + 1;
        session.heightScale = (size & 0x07) + 1;
    }

    public void setUnderlineMode(int mode) {
        session.underline = mode == 1 || mode == 2 || mode == '1' || mode == '2';
    }

    public void setReversedMode(int mode) {
        set("reversed", mode & 0x01);
    }

    public void setFont(int font) {
        set("font", font);
    }

    public void setRotate(int rotate) {
        set("rotate", rotate);
    }

    public void setInternationalCharset(int charset) {
        set("charset", charset);
    }

    public void setCharacterRightSpacing(int spacing) {
        set("rightSpacing", spacing);
    }

    public void setDefaultLineSpacing() {
        settings.remove("lineSpacing");
    }

    public void setLineSpacing(int spacing) {
        set("lineSpacing", spacing);
    }

    public void setAbsolutePosition(int low, int high) {
        set("absolutePosition", (high & 0xFF) * 256 + (low & 0xFF));
    }

    public void setAbsolutePrnPosition(int low, int high) {
        set("absolutePrnPosition", (high & 0xFF) * 256 + (low & 0xFF));
    }

    public void setMarginLeft(int low, int high) {
        set("marginLeft", high * 256 + low);
    }

    public void setPrintingAreaWidth(int width) {
        set("printingAreaWidth", width);
    }

    public void setVerAndHorMotionUint(int horizontal, int vertical) {
        set("motionUnits", horizontal + "x" + vertical);
    }

    public void setChineseCharacterMode(int mode) {
        set("chineseMode", mode);
    }

    public void setChineseCharacterUnderline(int mode) {
        set("chineseUnderline", mode);
    }

    public void setChineseCharacterUnSelected() {
        settings.remove("chineseMode");
    }

    public void setChineseCharacterMargin(int left, int right) {
        set("chineseMargin", left + "," + right);
    }

    public void setChineseCharacterDoubleWidthOrHeight(int mode) {
        set("chineseDouble", mode);
    }

    // ---- images, barcodes, QR codes ----

    /** GS v 0: width in dots, height in rows, one bit a dot. */
    public void setBitmapParameters(int mode, int width, int height, byte[] data) {
        session.queue(BitmapCommand.class, "*image " + ALIGN.charAt(Math.min(session.align, 2))
                + " " + width + "x" + height + "\n", data);
    }

    /** ESC *: one band of a column-format image. */
    public void setBitmapMode(int mode, int width, int height, byte[] data) {
        setBitmapParameters(mode, width, height, data);
    }

    public void setBarcodeHeight(int height) {
        barcodeHeight = height;
    }

    public void setBarcodeWidth(int width) {
        barcodeWidth = width;
    }

    public void setHRICharacterPosition(int position) {
        set("hriPosition", position);
    }

    public void setHriCharacterFont(int font) {
        set("hriFont", font);
    }

    public void setBarcodeDataAndPrint(int type, byte[] data) {
        session.queue(BarcodeCommand.class, "*barcode " + ALIGN.charAt(Math.min(session.align, 2))
                + " t:" + type + " " + barcodeWidth + "x" + barcodeHeight + " " + text(data) + "\n", data);
    }

    public void addQrWidth(int width) {
        qrWidth = width;
    }

    public void addQrLevel(int level) {
        qrLevel = level;
    }

    public void addQrcodeData(byte[] data) {
        session.queue(QrCodeCommand.class, "*qrcode " + ALIGN.charAt(Math.min(session.align, 2))
                + " w:" + qrWidth + " l:" + qrLevel + " " + new String(data, StandardCharsets.UTF_8) + "\n", data);
    }

    // ---- feeds ----

    /** ESC J: feeds n motion units. */
    public void setPrnAndFeedPaper(int units) {
        feed("*feedline p:" + (units & 0xFF) + "\n");
    }

    /** ESC d: feeds n lines. */
    public void printAndFeedLines(int lines) {
        feed("*feedline l:" + (lines & 0xFF) + "\n");
    }

    private static void feed(String script) {
        byte[] bytes = script.getBytes(StandardCharsets.UTF_8);
        TTFPrint.getInstance().PrintScipt(bytes, bytes.length, 1);
    }
}
