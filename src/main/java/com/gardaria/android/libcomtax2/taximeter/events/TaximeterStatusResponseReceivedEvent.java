/*
 * Binds the taximeter status response message type to its listener interface through the generic
 * Event base.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.TaximeterStatusResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnTaximeterStatusResponseReceived when a TaximeterStatusResponse arrives.
 */
public class TaximeterStatusResponseReceivedEvent extends Event<TaximeterStatusResponseListener, TaximeterStatusResponse> {
    public TaximeterStatusResponseReceivedEvent() {
        // Adapter handed to the base: it calls onTaximeterStatusResponse with the sender and the
        // message passed through unchanged.
        super((listener, sender, msg) -> listener.onTaximeterStatusResponse(sender, msg));
    }
}
