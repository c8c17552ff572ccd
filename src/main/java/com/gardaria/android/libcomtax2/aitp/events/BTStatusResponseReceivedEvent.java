/*
 * Typed Event that pairs BTStatusResponse messages with BTStatusResponseListener callbacks.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.BTStatusResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by AitpManager.OnBTStatusResponseReceived when a BTStatusResponse arrives.
 */
public class BTStatusResponseReceivedEvent extends Event<BTStatusResponseListener, BTStatusResponse> {
    /**
     * Gives the Event base the call for one listener, passing sender and message straight to
     * onBTStatusResponse.
     */
    public BTStatusResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onBTStatusResponse(sender, msg));
    }
}
