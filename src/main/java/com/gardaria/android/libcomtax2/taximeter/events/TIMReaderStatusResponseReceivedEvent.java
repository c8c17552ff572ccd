/*
 * Binds the TIM reader status response message type to its listener interface through the generic
 * Event base.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.TIMReaderStatusResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnTIMReaderStatusResponseReceived when a TIMReaderStatusResponse arrives.
 */
public class TIMReaderStatusResponseReceivedEvent extends Event<TIMReaderStatusResponseListener, TIMReaderStatusResponse> {
    public TIMReaderStatusResponseReceivedEvent() {
        // Adapter handed to the base: it calls onTIMReaderStatusResponse with the sender and the
        // message passed through unchanged.
        super((listener, sender, msg) -> listener.onTIMReaderStatusResponse(sender, msg));
    }
}
