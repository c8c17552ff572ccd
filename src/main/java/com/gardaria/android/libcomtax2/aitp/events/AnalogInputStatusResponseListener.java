/*
 * Callback for subscribers to AnalogInputStatusResponse messages.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.AnalogInputStatusResponse;

/**
 * Listener of AitpManager.OnAnalogInputStatusResponseReceived.
 */
public interface AnalogInputStatusResponseListener {
    /**
     * Gets the raising object as sender, then the decoded analog input status.
     */
    void onAnalogInputStatusResponse(Object sender, AnalogInputStatusResponse analogInputStatusResponse);
}
