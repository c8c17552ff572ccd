/*
 * Typed event that carries TemperatureResponse messages to TemperatureResponseListener callbacks.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.TemperatureResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by AitpManager.OnTemperatureResponseReceived when a TemperatureResponse arrives.
 */
public class TemperatureResponseReceivedEvent extends Event<TemperatureResponseListener, TemperatureResponse> {
    public TemperatureResponseReceivedEvent() {
        // The lambda tells the base Event how to call one listener, passing sender and message
        // unchanged to onTemperatureResponse.
        super((listener, sender, msg) -> listener.onTemperatureResponse(sender, msg));
    }
}
