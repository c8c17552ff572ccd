/*
 * Specializes the generic Event for MIDTaximeterDisplayTextResponseListener subscribers that carry
 * MIDTaximeterDisplayTextResponse payloads, binding this event type to exactly one message type.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.MIDTaximeterDisplayTextResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnMIDTaximeterDisplayTextResponseReceived when a MIDTaximeterDisplayTextResponse arrives.
 */
public class MIDTaximeterDisplayTextResponseReceivedEvent extends Event<MIDTaximeterDisplayTextResponseListener, MIDTaximeterDisplayTextResponse> {
    /**
     * Gives the base Event a dispatch lambda that passes the sender and message unchanged to
     * onMIDTaximeterDisplayTextResponse.
     */
    public MIDTaximeterDisplayTextResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onMIDTaximeterDisplayTextResponse(sender, msg));
    }
}
