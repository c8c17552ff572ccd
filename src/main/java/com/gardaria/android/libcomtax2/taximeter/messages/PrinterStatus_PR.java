/*
 * Turns a received "PR" message into PrinterStatus.PrinterReady for the spooler status listeners;
 * no body field is read.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.PrinterStatus;

// Printer is Ready
public class PrinterStatus_PR extends PrinterStatusBase
{
    public final static String COMMAND = "PR";

    /**
     * Takes an explicit command from the caller, so a message built this way is not tied to "PR".
     */
    protected PrinterStatus_PR(String command)
    {
        super(command);
    }

    public PrinterStatus_PR(ComTax2Message message)
    {
        super(message);
    }

    @Override
    public void fire(TaximeterManager tm)
    {
        tm.OnPrinterSpoolerStatusReceived.fire(tm, PrinterStatus.PrinterReady);
    }

}
