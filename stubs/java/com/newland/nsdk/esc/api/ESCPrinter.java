// Stand-in for the Newland NSDK ESC/POS printer interface (com.newland.nsdk.esc.api.ESCPrinter),
// which no registry serves. Only the members that the SDK's ESCPrinterImpl implements.
package com.newland.nsdk.esc.api;

import com.newland.nsdk.esc.common.ESCPrinterException;

public interface ESCPrinter {

    /** Runs ESC/POS command data on the built-in printer. */
    void exec(byte[] data) throws ESCPrinterException;

    /** Takes up to length bytes of the status answers that DLE EOT commands left. */
    byte[] getData(int length) throws ESCPrinterException;

    void setCustomFont(String path) throws ESCPrinterException;
}
