package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.objects.PrinterStatus;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnPrinterSpoolerStatusReceived with the printer status that a
 * PB, PO or PR message reports.
 */
public class PrinterSpoolerStatusReceivedEvent extends Event<PrinterSpoolerStatusListener, PrinterStatus> {
    public PrinterSpoolerStatusReceivedEvent() {
        super((listener, sender, msg) -> listener.onPrinterSpoolerStatus(sender, msg));
    }
}
