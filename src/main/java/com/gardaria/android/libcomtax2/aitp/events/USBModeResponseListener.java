/*
 * Callback interface that receives each USBModeResponse message together with the object raising
 * it.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.USBModeResponse;

/**
 * Listener of AitpManager.OnUSBModeResponseReceived.
 */
public interface USBModeResponseListener {
    void onUSBModeResponse(Object sender, USBModeResponse uSBModeResponse);
}
