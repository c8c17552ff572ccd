/*
 * Binds the TIM reader extended-status response message type to its listener interface through the
 * generic Event base, so listeners need no casts.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.TIMReaderExtendedStatusResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnTIMReaderExtendedStatusResponseReceived when a TIMReaderExtendedStatusResponse arrives.
 */
public class TIMReaderExtendedStatusResponseReceivedEvent extends Event<TIMReaderExtendedStatusResponseListener, TIMReaderExtendedStatusResponse> {
    public TIMReaderExtendedStatusResponseReceivedEvent() {
        // Adapter handed to the base: it calls onTIMReaderExtendedStatusResponse with the sender
        // and the message passed through unchanged.
        super((listener, sender, msg) -> listener.onTIMReaderExtendedStatusResponse(sender, msg));
    }
}
