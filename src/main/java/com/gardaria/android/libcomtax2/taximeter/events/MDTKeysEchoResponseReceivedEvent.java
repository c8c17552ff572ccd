/*
 * Specializes the generic Event for MDTKeysEchoResponseListener subscribers that carry
 * MDTKeysEchoResponse payloads.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.MDTKeysEchoResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnMDTKeysEchoResponseReceived when a MDTKeysEchoResponse arrives.
 */
public class MDTKeysEchoResponseReceivedEvent extends Event<MDTKeysEchoResponseListener, MDTKeysEchoResponse> {
    /**
     * Gives the base Event a dispatch lambda that passes the sender and message unchanged to
     * onMDTKeysEchoResponse, adding no filtering.
     */
    public MDTKeysEchoResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onMDTKeysEchoResponse(sender, msg));
    }
}
