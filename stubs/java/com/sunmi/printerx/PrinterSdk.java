// Stand-in for the Sunmi printerx SDK entry point (com.sunmi.printerx.PrinterSdk), which no
// registry serves. The device is not rebuilt: getPrinter reports one default printer whose
// customer display (LcdApi) records what it is sent.
package com.sunmi.printerx;

import android.content.Context;

import com.sunmi.printerx.api.LcdApi;

import java.util.Collections;
import java.util.List;

public class PrinterSdk {
    private static PrinterSdk instance;

    private Printer printer;

    public static synchronized PrinterSdk getInstance() {
        if (instance == null) instance = new PrinterSdk();
        return instance;
    }

    /** Reports the printers found, then the default one, to the listener before returning. */
    public void getPrinter(Context context, PrinterListen listen) {
        synchronized (this) {
            if (printer == null) printer = new Printer();
        }
        listen.onPrinters(Collections.singletonList(printer));
        listen.onDefPrinter(printer);
    }

    /** Releases the printers; a later getPrinter finds a new one. */
    public synchronized void destroy() {
        printer = null;
    }

    public interface PrinterListen {
        void onDefPrinter(Printer printer);

        void onPrinters(List<Printer> printers);
    }

    public static class Printer {
        private final LcdApi lcdApi = new LcdApi();

        public LcdApi lcdApi() {
            return lcdApi;
        }

        @Override
        public String toString() {
            return "PrinterSdk.Printer(stand-in)";
        }
    }
}
