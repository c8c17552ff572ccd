/*
 * Typed Event that pairs IOStatusResponse messages with IOStatusResponseListener callbacks.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.IOStatusResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by AitpManager.OnIOStatusResponseReceived when a IOStatusResponse arrives.
 */
public class IOStatusResponseReceivedEvent extends Event<IOStatusResponseListener, IOStatusResponse> {
    /**
     * Gives the Event base the call for one listener, passing sender and message straight to
     * onIOStatusResponse.
     */
    public IOStatusResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onIOStatusResponse(sender, msg));
    }
}
