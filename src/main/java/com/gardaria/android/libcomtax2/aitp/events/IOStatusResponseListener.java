/*
 * Callback for subscribers to IOStatusResponse messages.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.IOStatusResponse;

/**
 * Listener of AitpManager.OnIOStatusResponseReceived.
 */
public interface IOStatusResponseListener {
    /**
     * Gets the raising object as sender, then the message.
     */
    void onIOStatusResponse(Object sender, IOStatusResponse iOStatusResponse);
}
