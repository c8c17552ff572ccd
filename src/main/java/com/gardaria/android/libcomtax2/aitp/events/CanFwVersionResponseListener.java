/*
 * Callback for subscribers to CanFwVersionResponse messages.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.CanFwVersionResponse;

/**
 * Listener of AitpManager.OnCanFwVersionResponseReceived.
 */
public interface CanFwVersionResponseListener {
    /**
     * Gets the raising object as sender, then the message.
     */
    void onCanFwVersionResponse(Object sender, CanFwVersionResponse canFwVersionResponse);
}
