/*
 * Typed Event that pairs MagReaderErrorResponse messages with MagReaderErrorResponseListener
 * callbacks.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.MagReaderErrorResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by AitpManager.OnMagReaderErrorResponseReceived when a MagReaderErrorResponse arrives.
 */
public class MagReaderErrorResponseReceivedEvent extends Event<MagReaderErrorResponseListener, MagReaderErrorResponse> {
    /**
     * Gives the Event base the call for one listener, forwarding sender and message unchanged to
     * onMagReaderErrorResponse.
     */
    public MagReaderErrorResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onMagReaderErrorResponse(sender, msg));
    }
}
