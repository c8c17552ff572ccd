/*
 * Typed event that carries USBModeResponse messages to USBModeResponseListener callbacks.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.USBModeResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by AitpManager.OnUSBModeResponseReceived when a USBModeResponse arrives.
 */
public class USBModeResponseReceivedEvent extends Event<USBModeResponseListener, USBModeResponse> {
    public USBModeResponseReceivedEvent() {
        // The lambda tells the base Event how to call one listener, passing sender and message to
        // onUSBModeResponse.
        super((listener, sender, msg) -> listener.onUSBModeResponse(sender, msg));
    }
}
