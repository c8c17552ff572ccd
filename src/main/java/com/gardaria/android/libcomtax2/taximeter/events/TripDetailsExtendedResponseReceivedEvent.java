/*
 * Binds the extended trip details response message type to its listener interface through the
 * generic Event base, so listeners need no casts.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.TripDetailsExtendedResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnTripDetailsExtendedResponseReceived when a TripDetailsExtendedResponse arrives.
 */
public class TripDetailsExtendedResponseReceivedEvent extends Event<TripDetailsExtendedResponseListener, TripDetailsExtendedResponse> {
    public TripDetailsExtendedResponseReceivedEvent() {
        // Adapter handed to the base: it calls onTripDetailsExtendedResponse with the sender and
        // the message passed through unchanged.
        super((listener, sender, msg) -> listener.onTripDetailsExtendedResponse(sender, msg));
    }
}
