/*
 * Typed event that binds DisplayLedStatusResponse messages to DisplayLedStatusListener callbacks.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.DisplayLedStatusResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnDisplayLedStatusReceived when a DisplayLedStatusResponse arrives.
 */
public class DisplayLedStatusReceivedEvent extends Event<DisplayLedStatusListener, DisplayLedStatusResponse> {
    public DisplayLedStatusReceivedEvent() {
        // The lambda tells the base Event how to call each listener, forwarding sender and message
        // unchanged to onDisplayLedStatus.
        super((listener, sender, msg) -> listener.onDisplayLedStatus(sender, msg));
    }
}
