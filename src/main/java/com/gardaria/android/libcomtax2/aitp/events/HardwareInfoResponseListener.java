/*
 * Callback for subscribers to HardwareInfoResponse messages.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.HardwareInfoResponse;

/**
 * Listener of AitpManager.OnHardwareInfoResponseReceived.
 */
public interface HardwareInfoResponseListener {
    /**
     * Gets the raising object as sender, then the message.
     */
    void onHardwareInfoResponse(Object sender, HardwareInfoResponse hardwareInfoResponse);
}
