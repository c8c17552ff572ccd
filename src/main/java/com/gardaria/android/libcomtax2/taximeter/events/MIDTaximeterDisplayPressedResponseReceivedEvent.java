/*
 * Specializes the generic Event for MIDTaximeterDisplayPressedResponseListener subscribers that
 * carry MIDTaximeterDisplayPressedResponse payloads, binding this event type to exactly one
 * message type.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.MIDTaximeterDisplayPressedResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnMIDTaximeterDisplayPressedResponseReceived when a MIDTaximeterDisplayPressedResponse arrives.
 */
public class MIDTaximeterDisplayPressedResponseReceivedEvent extends Event<MIDTaximeterDisplayPressedResponseListener, MIDTaximeterDisplayPressedResponse> {
    /**
     * Gives the base Event a dispatch lambda that passes the sender and message unchanged to
     * onMIDTaximeterDisplayPressedResponse, with no filtering.
     */
    public MIDTaximeterDisplayPressedResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onMIDTaximeterDisplayPressedResponse(sender, msg));
    }
}
