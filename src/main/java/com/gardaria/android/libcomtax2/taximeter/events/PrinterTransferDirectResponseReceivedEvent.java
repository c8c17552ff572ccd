/*
 * Specializes the generic Event for PrinterTransferDirectResponseListener subscribers that carry
 * PrinterTransferDirectResponse payloads, binding this event type to exactly one message type.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.PrinterTransferDirectResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnPrinterTransferDirectResponseReceived when a PrinterTransferDirectResponse arrives.
 */
public class PrinterTransferDirectResponseReceivedEvent extends Event<PrinterTransferDirectResponseListener, PrinterTransferDirectResponse> {
    /**
     * Gives the base Event a dispatch lambda that passes the sender and message unchanged to
     * onPrinterTransferDirectResponse.
     */
    public PrinterTransferDirectResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onPrinterTransferDirectResponse(sender, msg));
    }
}
