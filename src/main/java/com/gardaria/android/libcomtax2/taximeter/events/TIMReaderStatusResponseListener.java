/*
 * Callback for TIM reader status responses: implementers receive the sender, typed only as Object,
 * and the status response message.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.TIMReaderStatusResponse;

/**
 * Listener of TaximeterManager.OnTIMReaderStatusResponseReceived.
 */
public interface TIMReaderStatusResponseListener {
    void onTIMReaderStatusResponse(Object sender, TIMReaderStatusResponse tIMReaderStatusResponse);
}
