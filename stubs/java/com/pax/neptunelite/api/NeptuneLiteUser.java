// Stand-in for the PAX NeptuneLite entry point (com.pax.neptunelite.api.NeptuneLiteUser), which no
// registry serves. The terminal is not rebuilt: getDal hands out one device layer whose printer
// records what it is sent (start() prints the buffered job and reports 0) and whose contactless
// reader finds no card until a test presents one.
package com.pax.neptunelite.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.pax.dal.IDAL;
import com.pax.dal.IPicc;
import com.pax.dal.IPrinter;
import com.pax.dal.entity.EFontTypeAscii;
import com.pax.dal.entity.EFontTypeExtCode;
import com.pax.dal.entity.EPiccType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NeptuneLiteUser {

    private static final NeptuneLiteUser INSTANCE = new NeptuneLiteUser();

    private final Terminal dal = new Terminal();

    public static NeptuneLiteUser getInstance() {
        return INSTANCE;
    }

    public IDAL getDal(Context context) {
        return dal;
    }

    /** The device layer: one printer and one contactless reader. */
    public static final class Terminal implements IDAL {
        public final Printer printer = new Printer();
        public final Picc picc = new Picc();

        @Override
        public IPrinter getPrinter() {
            return printer;
        }

        @Override
        public IPicc getPicc(EPiccType type) {
            return picc;
        }
    }

    /** Buffers what it is sent; start() moves the buffer to the printed jobs. */
    public static final class Printer implements IPrinter {
        private final List<String> buffer = new ArrayList<>();
        private final List<List<String>> printed = Collections.synchronizedList(new ArrayList<>());

        /** The jobs printed so far, oldest first, each as the commands it was sent. */
        public List<List<String>> getPrinted() {
            return printed;
        }

        @Override
        public void init() {
            buffer.clear();
        }

        @Override
        public void setGray(int level) {
            buffer.add("setGray " + level);
        }

        @Override
        public void fontSet(EFontTypeAscii asciiFontType, EFontTypeExtCode cFontType) {
            buffer.add("fontSet " + asciiFontType + " " + cFontType);
        }

        @Override
        public void doubleHeight(boolean isAscDouble, boolean isLocalDouble) {
            buffer.add("doubleHeight " + isAscDouble + " " + isLocalDouble);
        }

        @Override
        public void invert(boolean isInvert) {
            buffer.add("invert " + isInvert);
        }

        @Override
        public void setAlignMode(int mode) {
            buffer.add("setAlignMode " + mode);
        }

        @Override
        public void leftIndent(int indent) {
            buffer.add("leftIndent " + indent);
        }

        @Override
        public void printStr(String str, String charset) {
            buffer.add("printStr " + str);
        }

        @Override
        public void printBitmap(Bitmap bitmap) {
            buffer.add("printBitmap " + bitmap.getWidth() + "x" + bitmap.getHeight());
        }

        @Override
        public void step(int b) {
            buffer.add("step " + b);
        }

        @Override
        public void cutPaper(int mode) {
            buffer.add("cutPaper " + mode);
        }

        @Override
        public int start() {
            printed.add(new ArrayList<>(buffer));
            buffer.clear();
            return 0;
        }
    }

    /** A contactless reader: a card a test presents is read once, then the field is empty again. */
    public static final class Picc implements IPicc {
        private boolean open;
        private byte[] card;

        /** Puts a card with this serial number (UID) in the field. */
        public synchronized void presentCard(byte[] serial) {
            card = serial;
        }

        @Override
        public synchronized void open() {
            open = true;
        }

        @Override
        public synchronized byte[] detectSerialInfo() {
            if (!open) throw new IllegalStateException("PICC not open");
            byte[] serial = card;
            card = null;
            return serial;
        }

        @Override
        public synchronized void close() {
            open = false;
        }
    }
}
