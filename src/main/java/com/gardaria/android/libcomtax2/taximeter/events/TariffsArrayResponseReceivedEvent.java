/*
 * Binds the tariffs array response message type to its listener interface through the generic
 * Event base.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.TariffsArrayResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnTariffsArrayResponseReceived when a TariffsArrayResponse arrives.
 */
public class TariffsArrayResponseReceivedEvent extends Event<TariffsArrayResponseListener, TariffsArrayResponse> {
    public TariffsArrayResponseReceivedEvent() {
        // Adapter handed to the base: it calls onTariffsArrayResponse with sender and message
        // passed through unchanged.
        super((listener, sender, msg) -> listener.onTariffsArrayResponse(sender, msg));
    }
}
