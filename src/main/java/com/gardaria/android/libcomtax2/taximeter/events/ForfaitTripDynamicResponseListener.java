/*
 * Declares the single callback through which a subscriber receives a ForfaitTripDynamicResponse;
 * the sender arrives as a plain Object.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.ForfaitTripDynamicResponse;

/**
 * Listener of TaximeterManager.OnForfaitTripDynamicResponseReceived.
 */
public interface ForfaitTripDynamicResponseListener {
    void onForfaitTripDynamicResponse(Object sender, ForfaitTripDynamicResponse forfaitTripDynamicResponse);
}
