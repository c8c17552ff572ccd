/*
 * Callback for TIM transaction responses: implementers receive the sender, typed only as Object,
 * and the transaction message.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.TIMTransactionResponse;

/**
 * Listener of TaximeterManager.OnTIMTransactionResponseReceived.
 */
public interface TIMTransactionResponseListener {
    void onTIMTransactionResponse(Object sender, TIMTransactionResponse tIMTransactionResponse);
}
