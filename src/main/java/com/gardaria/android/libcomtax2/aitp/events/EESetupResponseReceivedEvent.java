/*
 * Typed Event that pairs EESetupResponse messages with EESetupResponseListener callbacks.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.EESetupResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by AitpManager.OnEESetupResponseReceived when a EESetupResponse arrives.
 */
public class EESetupResponseReceivedEvent extends Event<EESetupResponseListener, EESetupResponse> {
    /**
     * Gives the Event base the call for one listener, passing sender and message straight to
     * onEESetupResponse.
     */
    public EESetupResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onEESetupResponse(sender, msg));
    }
}
