/*
 * Callback for subscribers to OneWireDeviceListResponse messages.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.OneWireDeviceListResponse;

/**
 * Listener of AitpManager.OnOneWireDeviceListResponseReceived.
 */
public interface OneWireDeviceListResponseListener {
    /**
     * Gets the raising object as sender, then the decoded device list response.
     */
    void onOneWireDeviceListResponse(Object sender, OneWireDeviceListResponse oneWireDeviceListResponse);
}
