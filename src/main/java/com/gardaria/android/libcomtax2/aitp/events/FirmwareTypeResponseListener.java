/*
 * Callback for subscribers to FirmwareTypeResponse messages.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.FirmwareTypeResponse;

/**
 * Listener of AitpManager.OnFirmwareTypeResponseReceived.
 */
public interface FirmwareTypeResponseListener {
    /**
     * Gets the raising object as sender, then the message.
     */
    void onFirmwareTypeResponse(Object sender, FirmwareTypeResponse firmwareTypeResponse);
}
