/*
 * Callback for subscribers to LightIntensityResponse messages.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.LightIntensityResponse;

/**
 * Listener of AitpManager.OnLightIntensityResponseReceived.
 */
public interface LightIntensityResponseListener {
    /**
     * Gets the raising object as sender, then the intensity message.
     */
    void onLightIntensityResponse(Object sender, LightIntensityResponse lightIntensityResponse);
}
