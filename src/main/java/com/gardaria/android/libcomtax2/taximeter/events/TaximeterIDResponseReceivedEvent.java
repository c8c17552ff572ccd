/*
 * Binds the taximeter ID response message type to its listener interface through the generic Event
 * base.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.TaximeterIDResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnTaximeterIDResponseReceived when a TaximeterIDResponse arrives.
 */
public class TaximeterIDResponseReceivedEvent extends Event<TaximeterIDResponseListener, TaximeterIDResponse> {
    public TaximeterIDResponseReceivedEvent() {
        // Adapter handed to the base: it calls onTaximeterIDResponse with sender and message
        // passed through unchanged.
        super((listener, sender, msg) -> listener.onTaximeterIDResponse(sender, msg));
    }
}
