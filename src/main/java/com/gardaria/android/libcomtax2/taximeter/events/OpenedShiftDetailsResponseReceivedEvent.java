/*
 * Specializes the generic Event for OpenedShiftDetailsResponseListener subscribers that carry
 * OpenedShiftDetailsResponse payloads, binding one event to one message type.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.OpenedShiftDetailsResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnOpenedShiftDetailsResponseReceived when a OpenedShiftDetailsResponse arrives.
 */
public class OpenedShiftDetailsResponseReceivedEvent extends Event<OpenedShiftDetailsResponseListener, OpenedShiftDetailsResponse> {
    /**
     * Gives the base Event a dispatch lambda that passes the sender and message unchanged to
     * onOpenedShiftDetailsResponse.
     */
    public OpenedShiftDetailsResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onOpenedShiftDetailsResponse(sender, msg));
    }
}
