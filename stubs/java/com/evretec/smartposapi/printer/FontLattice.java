package com.evretec.smartposapi.printer;

/**
 * Stand-in for com.evretec.smartposapi.printer.FontLattice of the Wintec smart-POS SDK, which
 * Maven Central does not serve: the font heights (in dots) the app uses.
 */
public enum FontLattice {
    TWENTY_FOUR
}
