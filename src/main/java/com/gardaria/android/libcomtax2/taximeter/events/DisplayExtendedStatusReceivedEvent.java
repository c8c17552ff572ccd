/*
 * Typed event that binds DisplayExtendedStatusResponse messages to DisplayExtendedStatusListener
 * callbacks.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.DisplayExtendedStatusResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnDisplayExtendedStatusReceived when a DisplayExtendedStatusResponse arrives.
 */
public class DisplayExtendedStatusReceivedEvent extends Event<DisplayExtendedStatusListener, DisplayExtendedStatusResponse> {
    public DisplayExtendedStatusReceivedEvent() {
        // The lambda tells the base Event how to call each listener, forwarding sender and message
        // unchanged to onDisplayExtendedStatus.
        super((listener, sender, msg) -> listener.onDisplayExtendedStatus(sender, msg));
    }
}
