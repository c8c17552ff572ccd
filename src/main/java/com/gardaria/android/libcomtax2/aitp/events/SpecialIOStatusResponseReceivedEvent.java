/*
 * Typed Event that pairs SpecialIOStatusResponse messages with SpecialIOStatusResponseListener
 * callbacks.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.SpecialIOStatusResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by AitpManager.OnSpecialIOStatusResponseReceived when a SpecialIOStatusResponse arrives.
 */
public class SpecialIOStatusResponseReceivedEvent extends Event<SpecialIOStatusResponseListener, SpecialIOStatusResponse> {
    /**
     * Gives the Event base the call for a single listener, forwarding sender and message unchanged
     * to onSpecialIOStatusResponse.
     */
    public SpecialIOStatusResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onSpecialIOStatusResponse(sender, msg));
    }
}
