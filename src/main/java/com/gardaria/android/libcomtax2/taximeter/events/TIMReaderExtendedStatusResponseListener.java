/*
 * Callback for TIM reader extended-status responses: implementers receive the sender, typed only
 * as Object, and the extended-status response message.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.TIMReaderExtendedStatusResponse;

/**
 * Listener of TaximeterManager.OnTIMReaderExtendedStatusResponseReceived.
 */
public interface TIMReaderExtendedStatusResponseListener {
    void onTIMReaderExtendedStatusResponse(Object sender, TIMReaderExtendedStatusResponse tIMReaderExtendedStatusResponse);
}
