/*
 * Specializes the generic Event for ForfaitTripDynamicResponseListener subscribers that carry
 * ForfaitTripDynamicResponse payloads, binding one event to one message type.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.ForfaitTripDynamicResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnForfaitTripDynamicResponseReceived when a ForfaitTripDynamicResponse arrives.
 */
public class ForfaitTripDynamicResponseReceivedEvent extends Event<ForfaitTripDynamicResponseListener, ForfaitTripDynamicResponse> {
    /**
     * Gives the base Event a dispatch lambda that passes the sender and message unchanged to
     * onForfaitTripDynamicResponse.
     */
    public ForfaitTripDynamicResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onForfaitTripDynamicResponse(sender, msg));
    }
}
