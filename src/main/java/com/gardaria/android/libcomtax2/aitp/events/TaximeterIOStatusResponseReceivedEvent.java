/*
 * Typed event that binds TaximeterIOStatusResponse messages to TaximeterIOStatusResponseListener
 * callbacks.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.TaximeterIOStatusResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by AitpManager.OnTaximeterIOStatusResponseReceived when a TaximeterIOStatusResponse arrives.
 */
public class TaximeterIOStatusResponseReceivedEvent extends Event<TaximeterIOStatusResponseListener, TaximeterIOStatusResponse> {
    public TaximeterIOStatusResponseReceivedEvent() {
        // The lambda tells the base Event how to call each listener, forwarding sender and message
        // unchanged to onTaximeterIOStatusResponse.
        super((listener, sender, msg) -> listener.onTaximeterIOStatusResponse(sender, msg));
    }
}
