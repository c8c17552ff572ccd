// Stand-in for the myPOS Smart SDK print command (com.mypos.smartsdk.print.PrinterCommand), which
// no registry serves. The app sends a list of these as Gson JSON, so an image is kept as Base64 PNG.
package com.mypos.smartsdk.print;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class PrinterCommand {

    public enum CommandType {
        TEXT,
        IMAGE
    }

    public enum Alignment {
        ALIGN_LEFT,
        ALIGN_CENTER,
        ALIGN_RIGHT
    }

    private final CommandType type;
    private String text;
    private Alignment alignment;
    private String image;

    public PrinterCommand(CommandType type, String text, Alignment alignment) {
        this.type = type;
        this.text = text;
        this.alignment = alignment;
    }

    public PrinterCommand(CommandType type, Bitmap bitmap) {
        this.type = type;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        this.image = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }

    public CommandType getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public Alignment getAlignment() {
        return alignment;
    }

    /** The image as Base64-encoded PNG, or null for text. */
    public String getImage() {
        return image;
    }
}
