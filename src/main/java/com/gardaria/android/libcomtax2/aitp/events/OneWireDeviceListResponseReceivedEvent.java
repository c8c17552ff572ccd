/*
 * Typed Event that pairs OneWireDeviceListResponse messages with OneWireDeviceListResponseListener
 * callbacks.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.OneWireDeviceListResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by AitpManager.OnOneWireDeviceListResponseReceived when a OneWireDeviceListResponse arrives.
 */
public class OneWireDeviceListResponseReceivedEvent extends Event<OneWireDeviceListResponseListener, OneWireDeviceListResponse> {
    /**
     * Gives the Event base the call for a single listener, forwarding sender and message unchanged
     * to onOneWireDeviceListResponse.
     */
    public OneWireDeviceListResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onOneWireDeviceListResponse(sender, msg));
    }
}
