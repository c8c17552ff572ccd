/*
 * Callback for subscribers to ControlSignalsStatusResponse messages.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.ControlSignalsStatusResponse;

/**
 * Listener of AitpManager.OnControlSignalsStatusResponseReceived.
 */
public interface ControlSignalsStatusResponseListener {
    /**
     * Gets the raising object as sender, then the decoded control signals status.
     */
    void onControlSignalsStatusResponse(Object sender, ControlSignalsStatusResponse controlSignalsStatusResponse);
}
