/*
 * Typed event that binds CustomExtendedStatusResponse messages to
 * CustomExtendedStatusResponseListener callbacks, one call per registered listener.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.CustomExtendedStatusResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnCustomExtendedStatusResponseReceived when a CustomExtendedStatusResponse arrives.
 */
public class CustomExtendedStatusResponseReceivedEvent extends Event<CustomExtendedStatusResponseListener, CustomExtendedStatusResponse> {
    public CustomExtendedStatusResponseReceivedEvent() {
        // The lambda tells the base Event how to call each listener, forwarding sender and message
        // unchanged to onCustomExtendedStatusResponse.
        super((listener, sender, msg) -> listener.onCustomExtendedStatusResponse(sender, msg));
    }
}
