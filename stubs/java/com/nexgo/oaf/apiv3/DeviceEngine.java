// Stand-in for the Nexgo OAF v3 SDK device engine (com.nexgo.oaf.apiv3.DeviceEngine), which no
// registry serves. It holds the one (recording) printer of the stand-in terminal.
package com.nexgo.oaf.apiv3;

import com.nexgo.oaf.apiv3.device.printer.Printer;

public class DeviceEngine {
    private final Printer printer = new Printer();

    public Printer getPrinter() {
        return printer;
    }
}
