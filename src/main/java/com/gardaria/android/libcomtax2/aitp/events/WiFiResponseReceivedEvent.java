/*
 * Typed event that carries WiFiStatusResponse messages to WiFiResponseListener callbacks.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.WiFiStatusResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by AitpManager.OnWiFiStatusResponseReceived when a WiFiStatusResponse arrives.
 */
public class WiFiResponseReceivedEvent extends Event<WiFiResponseListener, WiFiStatusResponse> {
    public WiFiResponseReceivedEvent() {
        // The lambda tells the base Event how to call one listener, passing sender and message to
        // onWiFiResponse.
        super((listener, sender, msg) -> listener.onWiFiResponse(sender, msg));
    }
}
