// Stand-in for the Sprt (T9) printer SDK constants (com.printer.sdk.PrinterConstants), which no
// registry serves. Only what the app uses.
package com.printer.sdk;

public class PrinterConstants {

    public enum PAlign {
        START,
        CENTER,
        END
    }

    /** Handler message codes the printer sends about its connection. */
    public static class Connect {
        public static final int SUCCESS = 101;
        public static final int FAILED = 102;
        public static final int CLOSED = 103;
    }
}
