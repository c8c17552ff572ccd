/*
 * Callback interface for WiFiStatusResponse messages; its method is named onWiFiResponse, not
 * onWiFiStatusResponse.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.WiFiStatusResponse;

/**
 * Listener of AitpManager.OnWiFiStatusResponseReceived.
 */
public interface WiFiResponseListener {
    void onWiFiResponse(Object sender, WiFiStatusResponse wiFiStatusResponse);
}
