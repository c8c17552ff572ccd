/*
 * Specializes the generic Event for PauseDataResponseListener subscribers that carry
 * PauseDataResponse payloads.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.PauseDataResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnPauseDataResponseReceived when a PauseDataResponse arrives.
 */
public class PauseDataResponseReceivedEvent extends Event<PauseDataResponseListener, PauseDataResponse> {
    /**
     * Gives the base Event a dispatch lambda that passes the sender and message unchanged to
     * onPauseDataResponse.
     */
    public PauseDataResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onPauseDataResponse(sender, msg));
    }
}
