/*
 * Specializes the generic Event for MESExtendedInfoResponseListener subscribers that carry
 * MESExtendedInfoResponse payloads, binding one event to one message type.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.MESExtendedInfoResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnMESExtendedInfoResponseReceived when a MESExtendedInfoResponse arrives.
 */
public class MESExtendedInfoResponseReceivedEvent extends Event<MESExtendedInfoResponseListener, MESExtendedInfoResponse> {
    /**
     * Gives the base Event a dispatch lambda that passes the sender and message unchanged to
     * onMESExtendedInfoResponse.
     */
    public MESExtendedInfoResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onMESExtendedInfoResponse(sender, msg));
    }
}
