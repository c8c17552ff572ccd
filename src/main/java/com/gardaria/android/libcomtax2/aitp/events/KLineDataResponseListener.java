/*
 * Callback for subscribers to KLineDataResponse messages.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.KLineDataResponse;

/**
 * Listener of AitpManager.OnKLineDataResponseReceived.
 */
public interface KLineDataResponseListener {
    /**
     * Gets the raising object as sender, then the message.
     */
    void onKLineDataResponse(Object sender, KLineDataResponse kLineDataResponse);
}
