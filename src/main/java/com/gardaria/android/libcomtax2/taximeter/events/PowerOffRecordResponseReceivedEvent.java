/*
 * Specializes the generic Event for PowerOffRecordResponseListener subscribers that carry
 * PowerOffRecordResponse payloads, binding one event to one message type.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.PowerOffRecordResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnPowerOffRecordResponseReceived when a PowerOffRecordResponse arrives.
 */
public class PowerOffRecordResponseReceivedEvent extends Event<PowerOffRecordResponseListener, PowerOffRecordResponse> {
    /**
     * Gives the base Event a dispatch lambda that passes the sender and message unchanged to
     * onPowerOffRecordResponse.
     */
    public PowerOffRecordResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onPowerOffRecordResponse(sender, msg));
    }
}
