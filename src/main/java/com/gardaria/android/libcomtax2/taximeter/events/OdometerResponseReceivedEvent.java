/*
 * Specializes the generic Event for OdometerResponseListener subscribers that carry
 * OdometerResponse payloads.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.OdometerResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnOdometerResponseReceived when a OdometerResponse arrives.
 */
public class OdometerResponseReceivedEvent extends Event<OdometerResponseListener, OdometerResponse> {
    /**
     * Gives the base Event a dispatch lambda that passes the sender and message unchanged to
     * onOdometerResponse.
     */
    public OdometerResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onOdometerResponse(sender, msg));
    }
}
