/*
 * Binds the taximeter extended-status TSE response message type to its listener interface through
 * the generic Event base, so listeners need no casts.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.TaximeterExtendedStatusTSEResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnTaximeterExtendedStatusTSEResponseReceived when a TaximeterExtendedStatusTSEResponse arrives.
 */
public class TaximeterExtendedStatusTSEResponseReceivedEvent extends Event<TaximeterExtendedStatusTSEResponseListener, TaximeterExtendedStatusTSEResponse> {
    public TaximeterExtendedStatusTSEResponseReceivedEvent() {
        // Adapter handed to the base: it calls onTaximeterExtendedStatusTSEResponse with the
        // sender and the message passed through unchanged.
        super((listener, sender, msg) -> listener.onTaximeterExtendedStatusTSEResponse(sender, msg));
    }
}
