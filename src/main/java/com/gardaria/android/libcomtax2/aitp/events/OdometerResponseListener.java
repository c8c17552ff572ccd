/*
 * Callback for subscribers to OdometerResponse messages.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.OdometerResponse;

/**
 * Listener of AitpManager.OnOdometerResponseReceived.
 */
public interface OdometerResponseListener {
    /**
     * Gets the raising object as sender, then the message.
     */
    void onOdometerResponse(Object sender, OdometerResponse odometerResponse);
}
