/*
 * Binds the tariff color response message type to its listener interface through the generic Event
 * base.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.TariffColorResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnTariffColorResponseReceived when a TariffColorResponse arrives.
 */
public class TariffColorResponseReceivedEvent extends Event<TariffColorResponseListener, TariffColorResponse> {
    public TariffColorResponseReceivedEvent() {
        // Adapter handed to the base: it calls onTariffColorResponse with sender and message
        // passed through unchanged.
        super((listener, sender, msg) -> listener.onTariffColorResponse(sender, msg));
    }
}
