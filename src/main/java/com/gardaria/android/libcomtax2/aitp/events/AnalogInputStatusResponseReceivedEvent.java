/*
 * Typed Event that pairs AnalogInputStatusResponse messages with AnalogInputStatusResponseListener
 * callbacks.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.AnalogInputStatusResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by AitpManager.OnAnalogInputStatusResponseReceived when a AnalogInputStatusResponse arrives.
 */
public class AnalogInputStatusResponseReceivedEvent extends Event<AnalogInputStatusResponseListener, AnalogInputStatusResponse> {
    /**
     * Gives the Event base the call for a single listener, forwarding sender and message unchanged
     * to onAnalogInputStatusResponse.
     */
    public AnalogInputStatusResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onAnalogInputStatusResponse(sender, msg));
    }
}
