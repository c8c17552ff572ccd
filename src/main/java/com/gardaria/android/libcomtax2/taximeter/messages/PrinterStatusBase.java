/*
 * Shared base for printer status messages sent with the TAX then PC device codes. Subclasses pass
 * their two-letter command and override fire to send a PrinterStatus to the
 * OnPrinterSpoolerStatusReceived listeners of TaximeterManager.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;

public abstract class PrinterStatusBase extends ComTax2Message implements ITaximeterMessage
{
    protected PrinterStatusBase(String command)
    {
        super((byte)command.charAt(0), (byte)command.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);
    }

    public PrinterStatusBase(ComTax2Message message)
    {
        super(message);
    }

    @Override
    public boolean shouldFire(TaximeterManager tm)
    {
        // Returns false when no listener is registered on the spooler status event, so the caller
        // can skip dispatch.
        return tm.OnPrinterSpoolerStatusReceived.getRegisteredListenersCount() > 0;
    }

    /**
     * Does nothing here; each concrete status class supplies the status it reports.
     */
    @Override
    public void fire(TaximeterManager tm)
    {
    }
}
