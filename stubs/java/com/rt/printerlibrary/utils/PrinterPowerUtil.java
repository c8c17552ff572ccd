// Stand-in for the Rongta printer SDK power switch (com.rt.printerlibrary.utils.PrinterPowerUtil),
// which no registry serves. The device is not rebuilt: it keeps whether the printer's power is on.
package com.rt.printerlibrary.utils;

import android.content.Context;

public class PrinterPowerUtil {
    private static volatile boolean powered;

    public PrinterPowerUtil(Context context) {
    }

    public void setPrinterPower(boolean on) {
        powered = on;
    }

    /** Whether the printer's power was last switched on. */
    public static boolean isPowered() {
        return powered;
    }
}
