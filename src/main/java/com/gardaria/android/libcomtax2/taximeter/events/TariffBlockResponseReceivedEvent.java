/*
 * Binds the tariff block response message type to its listener interface through the generic Event
 * base.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.TariffBlockResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnTariffBlockResponseReceived when a TariffBlockResponse arrives.
 */
public class TariffBlockResponseReceivedEvent extends Event<TariffBlockResponseListener, TariffBlockResponse> {
    public TariffBlockResponseReceivedEvent() {
        // Adapter handed to the base: it calls onTariffBlockResponse with sender and message
        // passed through unchanged.
        super((listener, sender, msg) -> listener.onTariffBlockResponse(sender, msg));
    }
}
