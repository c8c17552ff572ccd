/*
 * Typed event that carries USBPDStatusResponse messages to USBPDStatusResponseListener callbacks.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.USBPDStatusResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by AitpManager.OnUSBPDStatusResponseReceived when a USBPDStatusResponse arrives.
 */
public class USBPDStatusResponseReceivedEvent extends Event<USBPDStatusResponseListener, USBPDStatusResponse> {
    public USBPDStatusResponseReceivedEvent() {
        // The lambda tells the base Event how to call one listener, passing sender and message
        // unchanged to onUSBPDStatusResponse.
        super((listener, sender, msg) -> listener.onUSBPDStatusResponse(sender, msg));
    }
}
