/*
 * Specializes the generic Event for OnCallStatusSetResponseListener subscribers that carry
 * OnCallStatusSetResponse payloads, binding one event to one message type.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.OnCallStatusSetResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnOnCallStatusSetResponseReceived when a OnCallStatusSetResponse arrives.
 */
public class OnCallStatusSetResponseReceivedEvent extends Event<OnCallStatusSetResponseListener, OnCallStatusSetResponse> {
    /**
     * Gives the base Event a dispatch lambda that passes the sender and message unchanged to
     * onOnCallStatusSetResponse.
     */
    public OnCallStatusSetResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onOnCallStatusSetResponse(sender, msg));
    }
}
