/*
 * Callback interface that receives each DeviceIOStatusResponse message together with the object
 * that raised it.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.DeviceIOStatusResponse;

/**
 * Listener of TaximeterManager.OnDeviceIOStatusResponseReceived.
 */
public interface DeviceIOStatusResponseListener {
    void onDeviceIOStatusResponse(Object sender, DeviceIOStatusResponse deviceIOStatusResponse);
}
