/*
 * Callback interface that receives each DiscountCardTransactionFeedbackResponse message along with
 * the sender object that raised the event, both passed straight through unchanged.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.DiscountCardTransactionFeedbackResponse;

/**
 * Listener of TaximeterManager.OnDiscountCardTransactionFeedbackResponseReceived.
 */
public interface DiscountCardTransactionFeedbackResponseListener {
    void onDiscountCardTransactionFeedbackResponse(Object sender, DiscountCardTransactionFeedbackResponse discountCardTransactionFeedbackResponse);
}
