/*
 * Declares the single callback through which a subscriber receives an
 * OldTripsShiftsSearchCompleteResponse; the sender is passed as a plain Object.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.OldTripsShiftsSearchCompleteResponse;

/**
 * Listener of TaximeterManager.OnOldTripsShiftsSearchCompleteResponseReceived.
 */
public interface OldTripsShiftsSearchCompleteResponseListener {
    void onOldTripsShiftsSearchCompleteResponse(Object sender, OldTripsShiftsSearchCompleteResponse oldTripsShiftsSearchCompleteResponse);
}
