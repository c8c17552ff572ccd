// Stand-in for the Rongta printer SDK printer (com.rt.printerlibrary.printer.RTPrinter), which no
// registry serves. It hands everything to the connection it is given.
package com.rt.printerlibrary.printer;

import com.rt.printerlibrary.connect.PrinterInterface;
import com.rt.printerlibrary.enumerate.ConnectStateEnum;

public class RTPrinter<T> {
    private PrinterInterface<T> printerInterface;

    public void setPrinterInterface(PrinterInterface<T> printerInterface) {
        this.printerInterface = printerInterface;
    }

    public PrinterInterface<T> getPrinterInterface() {
        return printerInterface;
    }

    public void connect(T configObject) {
        link().connect(configObject);
    }

    public ConnectStateEnum getConnectState() {
        return printerInterface == null ? ConnectStateEnum.NoConnect : printerInterface.getConnectState();
    }

    public void writeMsg(byte[] data) {
        link().writeMsg(data);
    }

    public void disConnect() {
        if (printerInterface != null) printerInterface.disConnect();
    }

    private PrinterInterface<T> link() {
        if (printerInterface == null) throw new IllegalStateException("No printer interface set");
        return printerInterface;
    }
}
