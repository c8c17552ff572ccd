/*
 * Specializes the generic Event for OdometerHDResponseListener subscribers that carry
 * OdometerHDResponse payloads.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.OdometerHDResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnOdometerHDResponseReceived when a OdometerHDResponse arrives.
 */
public class OdometerHDResponseReceivedEvent extends Event<OdometerHDResponseListener, OdometerHDResponse> {
    /**
     * Gives the base Event a dispatch lambda that passes the sender and message unchanged to
     * onOdometerHDResponse.
     */
    public OdometerHDResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onOdometerHDResponse(sender, msg));
    }
}
