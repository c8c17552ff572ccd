/*
 * Specializes the generic Event for ForceOneButtonsEchoResponseListener subscribers that carry
 * ForceOneButtonsEchoResponse payloads, so each event type is bound to one message type.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.ForceOneButtonsEchoResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnForceOneButtonsEchoResponseReceived when a ForceOneButtonsEchoResponse arrives.
 */
public class ForceOneButtonsEchoResponseReceivedEvent extends Event<ForceOneButtonsEchoResponseListener, ForceOneButtonsEchoResponse> {
    /**
     * Gives the base Event a dispatch lambda that passes the sender and message unchanged to
     * onForceOneButtonsEchoResponse.
     */
    public ForceOneButtonsEchoResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onForceOneButtonsEchoResponse(sender, msg));
    }
}
