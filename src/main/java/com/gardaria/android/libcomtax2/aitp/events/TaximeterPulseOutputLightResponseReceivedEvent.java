/*
 * Typed event that binds TaximeterPulseOutputLightResponse messages to
 * TaximeterPulseOutputLightResponseListener callbacks, one call per registered listener.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.TaximeterPulseOutputLightResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by AitpManager.OnTaximeterPulseOutputLightResponseReceived when a TaximeterPulseOutputLightResponse arrives.
 */
public class TaximeterPulseOutputLightResponseReceivedEvent extends Event<TaximeterPulseOutputLightResponseListener, TaximeterPulseOutputLightResponse> {
    public TaximeterPulseOutputLightResponseReceivedEvent() {
        // The lambda tells the base Event how to call each listener, forwarding sender and message
        // unchanged to onTaximeterPulseOutputLightResponse.
        super((listener, sender, msg) -> listener.onTaximeterPulseOutputLightResponse(sender, msg));
    }
}
