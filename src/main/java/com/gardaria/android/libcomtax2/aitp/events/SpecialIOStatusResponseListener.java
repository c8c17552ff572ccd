/*
 * Callback for subscribers to SpecialIOStatusResponse messages.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.SpecialIOStatusResponse;

/**
 * Listener of AitpManager.OnSpecialIOStatusResponseReceived.
 */
public interface SpecialIOStatusResponseListener {
    /**
     * Gets the raising object as sender, then the status message.
     */
    void onSpecialIOStatusResponse(Object sender, SpecialIOStatusResponse specialIOStatusResponse);
}
