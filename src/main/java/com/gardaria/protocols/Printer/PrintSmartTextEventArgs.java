/*
 * Carries a printer status together with the result of the send that produced it, as two public
 * mutable fields.
 */
package com.gardaria.protocols.Printer;

import com.gardaria.protocols.SendDataResult;

public class PrintSmartTextEventArgs {

    public PrinterStatus PrinterStatus;
    public SendDataResult CommandResult;

    /**
     * Package-private, so only code in this package creates these.
     */
    PrintSmartTextEventArgs(PrinterStatus status, SendDataResult result) {
        PrinterStatus = status;
        CommandResult = result;
    }

}
