/*
 * Callback for subscribers to OneWireDeviceWriteResponse messages.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.OneWireDeviceWriteResponse;

/**
 * Listener of AitpManager.OnOneWireDeviceWriteResponseReceived.
 */
public interface OneWireDeviceWriteResponseListener {
    /**
     * Gets the raising object as sender, then the decoded device write response.
     */
    void onOneWireDeviceWriteResponse(Object sender, OneWireDeviceWriteResponse oneWireDeviceWriteResponse);
}
