/*
 * Binds the trip details response message type to its listener interface through the generic Event
 * base.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.TripDetailsResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnTripDetailsResponseReceived when a TripDetailsResponse arrives.
 */
public class TripDetailsResponseReceivedEvent extends Event<TripDetailsResponseListener, TripDetailsResponse> {
    public TripDetailsResponseReceivedEvent() {
        // Adapter handed to the base: it calls onTripDetailsResponse with sender and message
        // passed through unchanged.
        super((listener, sender, msg) -> listener.onTripDetailsResponse(sender, msg));
    }
}
