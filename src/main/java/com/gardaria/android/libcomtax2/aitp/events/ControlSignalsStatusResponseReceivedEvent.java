/*
 * Typed Event that pairs ControlSignalsStatusResponse messages with
 * ControlSignalsStatusResponseListener callbacks.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.ControlSignalsStatusResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by AitpManager.OnControlSignalsStatusResponseReceived when a ControlSignalsStatusResponse arrives.
 */
public class ControlSignalsStatusResponseReceivedEvent extends Event<ControlSignalsStatusResponseListener, ControlSignalsStatusResponse> {
    /**
     * Gives the Event base the call for a single listener, forwarding sender and message unchanged
     * to onControlSignalsStatusResponse.
     */
    public ControlSignalsStatusResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onControlSignalsStatusResponse(sender, msg));
    }
}
