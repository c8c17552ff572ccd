/*
 * Typed Event that pairs DisplayDimmerTableResponse messages with
 * DisplayDimmerTableResponseListener callbacks.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.DisplayDimmerTableResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by AitpManager.OnDisplayDimmerTableResponseReceived when a DisplayDimmerTableResponse arrives.
 */
public class DisplayDimmerTableResponseReceivedEvent extends Event<DisplayDimmerTableResponseListener, DisplayDimmerTableResponse> {
    /**
     * Gives the Event base the call for a single listener, forwarding sender and message unchanged
     * to onDisplayDimmerTableResponse.
     */
    public DisplayDimmerTableResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onDisplayDimmerTableResponse(sender, msg));
    }
}
