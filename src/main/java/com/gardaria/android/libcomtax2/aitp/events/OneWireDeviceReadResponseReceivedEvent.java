/*
 * Typed Event that pairs OneWireDeviceReadResponse messages with OneWireDeviceReadResponseListener
 * callbacks.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.OneWireDeviceReadResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by AitpManager.OnOneWireDeviceReadResponseReceived when a OneWireDeviceReadResponse arrives.
 */
public class OneWireDeviceReadResponseReceivedEvent extends Event<OneWireDeviceReadResponseListener, OneWireDeviceReadResponse> {
    /**
     * Gives the Event base the call for a single listener, forwarding sender and message unchanged
     * to onOneWireDeviceReadResponse.
     */
    public OneWireDeviceReadResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onOneWireDeviceReadResponse(sender, msg));
    }
}
