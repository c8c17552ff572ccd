// Stand-in for the Rongta printer SDK thermal printer factory (com.rt.printerlibrary.factory.printer.ThermalPrinterFactory),
// which no registry serves.
package com.rt.printerlibrary.factory.printer;

import com.rt.printerlibrary.printer.RTPrinter;

public class ThermalPrinterFactory {

    public <T> RTPrinter<T> create() {
        return new RTPrinter<>();
    }
}
