/*
 * Typed Event that pairs BracketStatusResponse messages with BracketStatusResponseListener
 * callbacks.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.BracketStatusResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by AitpManager.OnBracketStatusResponseReceived when a BracketStatusResponse arrives.
 */
public class BracketStatusResponseReceivedEvent extends Event<BracketStatusResponseListener, BracketStatusResponse> {
    /**
     * Gives the Event base the call for one listener, forwarding sender and message unchanged to
     * onBracketStatusResponse.
     */
    public BracketStatusResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onBracketStatusResponse(sender, msg));
    }
}
