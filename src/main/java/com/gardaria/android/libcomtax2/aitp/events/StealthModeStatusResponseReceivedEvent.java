/*
 * Typed event that binds StealthModeStatusResponse messages to StealthModeStatusResponseListener
 * callbacks.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.StealthModeStatusResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by AitpManager.OnStealthModeStatusResponseReceived when a StealthModeStatusResponse arrives.
 */
public class StealthModeStatusResponseReceivedEvent extends Event<StealthModeStatusResponseListener, StealthModeStatusResponse> {
    public StealthModeStatusResponseReceivedEvent() {
        // The lambda tells the base Event how to call each listener, forwarding sender and message
        // unchanged to onStealthModeStatusResponse.
        super((listener, sender, msg) -> listener.onStealthModeStatusResponse(sender, msg));
    }
}
