/*
 * Typed Event that pairs CanFwVersionResponse messages with CanFwVersionResponseListener
 * callbacks.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.CanFwVersionResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by AitpManager.OnCanFwVersionResponseReceived when a CanFwVersionResponse arrives.
 */
public class CanFwVersionResponseReceivedEvent extends Event<CanFwVersionResponseListener, CanFwVersionResponse> {
    /**
     * Gives the Event base the call for one listener, forwarding sender and message unchanged to
     * onCanFwVersionResponse.
     */
    public CanFwVersionResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onCanFwVersionResponse(sender, msg));
    }
}
