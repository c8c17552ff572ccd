/*
 * Binds the TIM transaction response message type to its listener interface through the generic
 * Event base.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.TIMTransactionResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnTIMTransactionResponseReceived when a TIMTransactionResponse arrives.
 */
public class TIMTransactionResponseReceivedEvent extends Event<TIMTransactionResponseListener, TIMTransactionResponse> {
    public TIMTransactionResponseReceivedEvent() {
        // Adapter handed to the base: it calls onTIMTransactionResponse with the sender and the
        // message passed through unchanged.
        super((listener, sender, msg) -> listener.onTIMTransactionResponse(sender, msg));
    }
}
