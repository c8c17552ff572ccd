/*
 * Specializes the generic Event for GeneralInfoResponseListener subscribers that carry
 * GeneralInfoResponse payloads.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.GeneralInfoResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnGeneralInfoResponseReceived when a GeneralInfoResponse arrives.
 */
public class GeneralInfoResponseReceivedEvent extends Event<GeneralInfoResponseListener, GeneralInfoResponse> {
    /**
     * Gives the base Event a dispatch lambda that passes the sender and message unchanged to
     * onGeneralInfoResponse, adding no filtering.
     */
    public GeneralInfoResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onGeneralInfoResponse(sender, msg));
    }
}
