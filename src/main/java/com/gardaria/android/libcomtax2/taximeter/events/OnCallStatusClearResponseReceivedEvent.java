/*
 * Specializes the generic Event for OnCallStatusClearResponseListener subscribers that carry
 * OnCallStatusClearResponse payloads, binding one event to one message type.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.OnCallStatusClearResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnOnCallStatusClearResponseReceived when a OnCallStatusClearResponse arrives.
 */
public class OnCallStatusClearResponseReceivedEvent extends Event<OnCallStatusClearResponseListener, OnCallStatusClearResponse> {
    /**
     * Gives the base Event a dispatch lambda that passes the sender and message unchanged to
     * onOnCallStatusClearResponse.
     */
    public OnCallStatusClearResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onOnCallStatusClearResponse(sender, msg));
    }
}
