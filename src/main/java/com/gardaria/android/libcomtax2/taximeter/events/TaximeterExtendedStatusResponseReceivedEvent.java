/*
 * Binds the TaximeterExtendedStatusResponseBase message type to its listener interface through the
 * generic Event base, so listeners receive it without casting.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.TaximeterExtendedStatusResponseBase;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnTaximeterExtendedStatusResponseReceived when a TaximeterExtendedStatusResponseBase arrives.
 */
public class TaximeterExtendedStatusResponseReceivedEvent extends Event<TaximeterExtendedStatusResponseListener, TaximeterExtendedStatusResponseBase> {
    public TaximeterExtendedStatusResponseReceivedEvent() {
        // Adapter handed to the base: it calls onTaximeterExtendedStatusResponse with the sender
        // and the message passed through unchanged.
        super((listener, sender, msg) -> listener.onTaximeterExtendedStatusResponse(sender, msg));
    }
}
