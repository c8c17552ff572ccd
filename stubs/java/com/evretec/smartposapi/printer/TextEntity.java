package com.evretec.smartposapi.printer;

/**
 * Stand-in for com.evretec.smartposapi.printer.TextEntity of the Wintec smart-POS SDK, which Maven
 * Central does not serve: one run of text with its font, weight and alignment.
 */
public class TextEntity {

    private final String text;
    private final FontLattice font;
    private final boolean bold;
    private final Align align;

    public TextEntity(String text, FontLattice font, boolean bold, Align align) {
        this.text = text;
        this.font = font;
        this.bold = bold;
        this.align = align;
    }

    @Override
    public String toString() {
        return "text " + font + (bold ? " bold " : " ") + align + ": " + text;
    }
}
