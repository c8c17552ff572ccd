/*
 * Callback for subscribers to ClockDataResponse messages.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.ClockDataResponse;

/**
 * Listener of AitpManager.OnClockDataResponseReceived.
 */
public interface ClockDataResponseListener {
    /**
     * Gets the raising object as sender, then the message.
     */
    void onClockDataResponse(Object sender, ClockDataResponse clockDataResponse);
}
