/*
 * Typed event that carries CurrentFareResponse messages to CurrentFareResponseListener callbacks.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.CurrentFareResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnCurrentFareResponseReceived when a CurrentFareResponse arrives.
 */
public class CurrentFareResponseReceivedEvent extends Event<CurrentFareResponseListener, CurrentFareResponse> {
    public CurrentFareResponseReceivedEvent() {
        // The lambda tells the base Event how to call each listener, passing sender and message
        // unchanged to onCurrentFareResponse.
        super((listener, sender, msg) -> listener.onCurrentFareResponse(sender, msg));
    }
}
