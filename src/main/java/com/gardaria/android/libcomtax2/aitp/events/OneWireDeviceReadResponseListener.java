/*
 * Callback for subscribers to OneWireDeviceReadResponse messages.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.OneWireDeviceReadResponse;

/**
 * Listener of AitpManager.OnOneWireDeviceReadResponseReceived.
 */
public interface OneWireDeviceReadResponseListener {
    /**
     * Gets the raising object as sender, then the decoded device read response.
     */
    void onOneWireDeviceReadResponse(Object sender, OneWireDeviceReadResponse oneWireDeviceReadResponse);
}
