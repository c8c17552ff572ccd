/*
 * Callback for subscribers to EESetupResponse messages.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.EESetupResponse;

/**
 * Listener of AitpManager.OnEESetupResponseReceived.
 */
public interface EESetupResponseListener {
    /**
     * Gets the raising object as sender, then the message.
     */
    void onEESetupResponse(Object sender, EESetupResponse eESetupResponse);
}
