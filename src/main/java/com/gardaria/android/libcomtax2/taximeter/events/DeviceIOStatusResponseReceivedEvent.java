/*
 * Typed event that binds DeviceIOStatusResponse messages to DeviceIOStatusResponseListener
 * callbacks.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.DeviceIOStatusResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnDeviceIOStatusResponseReceived when a DeviceIOStatusResponse arrives.
 */
public class DeviceIOStatusResponseReceivedEvent extends Event<DeviceIOStatusResponseListener, DeviceIOStatusResponse> {
    public DeviceIOStatusResponseReceivedEvent() {
        // The lambda tells the base Event how to call each listener, forwarding sender and message
        // unchanged to onDeviceIOStatusResponse.
        super((listener, sender, msg) -> listener.onDeviceIOStatusResponse(sender, msg));
    }
}
