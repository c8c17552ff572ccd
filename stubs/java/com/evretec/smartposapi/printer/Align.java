package com.evretec.smartposapi.printer;

/**
 * Stand-in for com.evretec.smartposapi.printer.Align of the Wintec smart-POS SDK, which Maven
 * Central does not serve.
 */
public enum Align {
    LEFT, CENTER, RIGHT
}
