/*
 * Typed Event that pairs OneWireDeviceWriteResponse messages with
 * OneWireDeviceWriteResponseListener callbacks.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.OneWireDeviceWriteResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by AitpManager.OnOneWireDeviceWriteResponseReceived when a OneWireDeviceWriteResponse arrives.
 */
public class OneWireDeviceWriteResponseReceivedEvent extends Event<OneWireDeviceWriteResponseListener, OneWireDeviceWriteResponse> {
    /**
     * Gives the Event base the call for a single listener, forwarding sender and message unchanged
     * to onOneWireDeviceWriteResponse.
     */
    public OneWireDeviceWriteResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onOneWireDeviceWriteResponse(sender, msg));
    }
}
