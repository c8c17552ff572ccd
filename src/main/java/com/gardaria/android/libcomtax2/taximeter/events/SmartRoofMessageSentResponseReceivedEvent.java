/*
 * Specializes the generic Event for SmartRoofMessageSentResponseListener subscribers that carry
 * SmartRoofMessageSentResponse payloads, binding this event type to exactly one message type.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.SmartRoofMessageSentResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnSmartRoofMessageSentResponseReceived when a SmartRoofMessageSentResponse arrives.
 */
public class SmartRoofMessageSentResponseReceivedEvent extends Event<SmartRoofMessageSentResponseListener, SmartRoofMessageSentResponse> {
    /**
     * Gives the base Event a dispatch lambda that passes the sender and message unchanged to
     * onSmartRoofMessageSentResponse.
     */
    public SmartRoofMessageSentResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onSmartRoofMessageSentResponse(sender, msg));
    }
}
