/*
 * Specializes the generic Event for OldTripsShiftsSearchCompleteResponseListener subscribers that
 * carry OldTripsShiftsSearchCompleteResponse payloads, binding this event type to exactly one
 * message type.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.OldTripsShiftsSearchCompleteResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnOldTripsShiftsSearchCompleteResponseReceived when a OldTripsShiftsSearchCompleteResponse arrives.
 */
public class OldTripsShiftsSearchCompleteResponseReceivedEvent extends Event<OldTripsShiftsSearchCompleteResponseListener, OldTripsShiftsSearchCompleteResponse> {
    /**
     * Gives the base Event a dispatch lambda that passes the sender and message unchanged to
     * onOldTripsShiftsSearchCompleteResponse, with no filtering.
     */
    public OldTripsShiftsSearchCompleteResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onOldTripsShiftsSearchCompleteResponse(sender, msg));
    }
}
