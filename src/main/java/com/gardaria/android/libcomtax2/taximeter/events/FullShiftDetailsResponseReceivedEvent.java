/*
 * Specializes the generic Event for FullShiftDetailsResponseListener subscribers that carry
 * FullShiftDetailsResponse payloads, binding one event to one message type.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.FullShiftDetailsResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnFullShiftDetailsResponseReceived when a FullShiftDetailsResponse arrives.
 */
public class FullShiftDetailsResponseReceivedEvent extends Event<FullShiftDetailsResponseListener, FullShiftDetailsResponse> {
    /**
     * Gives the base Event a dispatch lambda that passes the sender and message unchanged to
     * onFullShiftDetailsResponse.
     */
    public FullShiftDetailsResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onFullShiftDetailsResponse(sender, msg));
    }
}
