/*
 * Binds the tamper record response message type to its listener interface through the generic
 * Event base.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.TamperRecordResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnTamperRecordResponseReceived when a TamperRecordResponse arrives.
 */
public class TamperRecordResponseReceivedEvent extends Event<TamperRecordResponseListener, TamperRecordResponse> {
    public TamperRecordResponseReceivedEvent() {
        // Adapter handed to the base: it calls onTamperRecordResponse with sender and message
        // passed through unchanged.
        super((listener, sender, msg) -> listener.onTamperRecordResponse(sender, msg));
    }
}
