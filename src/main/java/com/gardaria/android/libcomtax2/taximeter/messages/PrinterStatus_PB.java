/*
 * Turns a received "PB" message into PrinterStatus.PrinterIsBusy and passes it to the spooler
 * status listeners.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.PrinterStatus;

// Printer is Busy
public class PrinterStatus_PB extends PrinterStatusBase
{
    public final static String COMMAND = "PB";

    /**
     * Takes an explicit command from the caller, so a message built this way is not tied to
     * COMMAND.
     */
    protected PrinterStatus_PB(String command)
    {
        super(command);
    }

    public PrinterStatus_PB(ComTax2Message message)
    {
        super(message);
    }

    @Override
    public void fire(TaximeterManager tm)
    {
        // No body field is read; the message type alone decides the status.
        tm.OnPrinterSpoolerStatusReceived.fire(tm, PrinterStatus.PrinterIsBusy);
    }

}
