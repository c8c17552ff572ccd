/*
 * Typed Event that pairs AitpSoftwareVersionResponse messages with
 * AitpSoftwareVersionResponseListener callbacks.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.AitpSoftwareVersionResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by AitpManager.OnAitpSoftwareVersionResponseReceived when a AitpSoftwareVersionResponse arrives.
 */
public class AitpSoftwareVersionResponseReceivedEvent extends Event<AitpSoftwareVersionResponseListener, AitpSoftwareVersionResponse> {
    /**
     * Gives the Event base the call for a single listener, forwarding sender and message unchanged
     * to onAitpSoftwareVersionResponse.
     */
    public AitpSoftwareVersionResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onAitpSoftwareVersionResponse(sender, msg));
    }
}
