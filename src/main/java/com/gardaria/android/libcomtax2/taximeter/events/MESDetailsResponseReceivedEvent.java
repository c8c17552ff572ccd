/*
 * Specializes the generic Event for MESDetailsResponseListener subscribers that carry
 * MESDetailsResponse payloads.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.MESDetailsResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnMESDetailsResponseReceived when a MESDetailsResponse arrives.
 */
public class MESDetailsResponseReceivedEvent extends Event<MESDetailsResponseListener, MESDetailsResponse> {
    /**
     * Gives the base Event a dispatch lambda that passes the sender and message unchanged to
     * onMESDetailsResponse.
     */
    public MESDetailsResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onMESDetailsResponse(sender, msg));
    }
}
