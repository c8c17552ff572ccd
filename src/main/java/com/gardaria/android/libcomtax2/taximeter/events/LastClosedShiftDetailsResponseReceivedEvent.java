/*
 * Specializes the generic Event for LastClosedShiftDetailsResponseListener subscribers that carry
 * LastClosedShiftDetailsResponse payloads, binding one event type to exactly one message type.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.LastClosedShiftDetailsResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnLastClosedShiftDetailsResponseReceived when a LastClosedShiftDetailsResponse arrives.
 */
public class LastClosedShiftDetailsResponseReceivedEvent extends Event<LastClosedShiftDetailsResponseListener, LastClosedShiftDetailsResponse> {
    /**
     * Gives the base Event a dispatch lambda that passes the sender and message unchanged to
     * onLastClosedShiftDetailsResponse.
     */
    public LastClosedShiftDetailsResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onLastClosedShiftDetailsResponse(sender, msg));
    }
}
