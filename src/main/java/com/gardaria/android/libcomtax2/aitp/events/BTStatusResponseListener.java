/*
 * Callback for subscribers to BTStatusResponse messages.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.BTStatusResponse;

/**
 * Listener of AitpManager.OnBTStatusResponseReceived.
 */
public interface BTStatusResponseListener {
    /**
     * Gets the raising object as sender, then the message.
     */
    void onBTStatusResponse(Object sender, BTStatusResponse bTStatusResponse);
}
