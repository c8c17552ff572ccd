/*
 * Binds the taximeter question response message type to its listener interface through the generic
 * Event base.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.TaximeterQuestionResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnTaximeterQuestionResponseReceived when a TaximeterQuestionResponse arrives.
 */
public class TaximeterQuestionResponseReceivedEvent extends Event<TaximeterQuestionResponseListener, TaximeterQuestionResponse> {
    public TaximeterQuestionResponseReceivedEvent() {
        // Adapter handed to the base: it calls onTaximeterQuestionResponse with the sender and the
        // message passed through unchanged, adding nothing.
        super((listener, sender, msg) -> listener.onTaximeterQuestionResponse(sender, msg));
    }
}
