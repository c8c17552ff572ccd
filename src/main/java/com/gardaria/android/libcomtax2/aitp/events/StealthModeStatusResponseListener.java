/*
 * Callback interface that receives each StealthModeStatusResponse message along with the sender
 * object that raised the event.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.StealthModeStatusResponse;

/**
 * Listener of AitpManager.OnStealthModeStatusResponseReceived.
 */
public interface StealthModeStatusResponseListener {
    void onStealthModeStatusResponse(Object sender, StealthModeStatusResponse stealthModeStatusResponse);
}
