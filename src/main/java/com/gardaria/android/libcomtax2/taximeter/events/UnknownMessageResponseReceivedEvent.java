/*
 * Binds the UnknownMessageResponse message type to its listener interface through the generic
 * Event base.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.UnknownMessageResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnUnknownMessageResponseReceived when a UnknownMessageResponse arrives.
 */
public class UnknownMessageResponseReceivedEvent extends Event<UnknownMessageResponseListener, UnknownMessageResponse> {
    public UnknownMessageResponseReceivedEvent() {
        // Adapter handed to the base: it calls onUnknownMessageResponse with the sender and the
        // message passed through unchanged.
        super((listener, sender, msg) -> listener.onUnknownMessageResponse(sender, msg));
    }
}
