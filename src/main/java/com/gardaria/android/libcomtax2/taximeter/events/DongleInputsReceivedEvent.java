/*
 * Specializes the generic Event for DongleInputsListener subscribers that carry
 * DongleInputsResponse payloads.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.DongleInputsResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnDongleInputsReceived when a DongleInputsResponse arrives.
 */
public class DongleInputsReceivedEvent extends Event<DongleInputsListener, DongleInputsResponse> {
    /**
     * Gives the base Event a dispatch lambda that passes the sender and message unchanged to
     * onDongleInputs.
     */
    public DongleInputsReceivedEvent() {
        super((listener, sender, msg) -> listener.onDongleInputs(sender, msg));
    }
}
