/*
 * Typed event that binds DiscountCardTransactionFeedbackResponse messages to
 * DiscountCardTransactionFeedbackResponseListener callbacks, making one call per registered
 * listener.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.DiscountCardTransactionFeedbackResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnDiscountCardTransactionFeedbackResponseReceived when a DiscountCardTransactionFeedbackResponse arrives.
 */
public class DiscountCardTransactionFeedbackResponseReceivedEvent extends Event<DiscountCardTransactionFeedbackResponseListener, DiscountCardTransactionFeedbackResponse> {
    public DiscountCardTransactionFeedbackResponseReceivedEvent() {
        // The lambda tells the base Event how to call each listener, forwarding sender and message
        // unchanged to onDiscountCardTransactionFeedbackResponse, so no conversion happens here.
        super((listener, sender, msg) -> listener.onDiscountCardTransactionFeedbackResponse(sender, msg));
    }
}
