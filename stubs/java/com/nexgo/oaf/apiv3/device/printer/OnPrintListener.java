// Stand-in for the Nexgo OAF v3 SDK print-result listener (com.nexgo.oaf.apiv3.device.printer.OnPrintListener),
// which no registry serves.
package com.nexgo.oaf.apiv3.device.printer;

public interface OnPrintListener {

    /** 0 when the job printed. */
    void onPrintResult(int retCode);
}
