/*
 * Declares the single callback through which a subscriber receives a
 * LastClosedShiftDetailsResponse; the sender arrives as a plain Object.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.LastClosedShiftDetailsResponse;

/**
 * Listener of TaximeterManager.OnLastClosedShiftDetailsResponseReceived.
 */
public interface LastClosedShiftDetailsResponseListener {
    void onLastClosedShiftDetailsResponse(Object sender, LastClosedShiftDetailsResponse lastClosedShiftDetailsResponse);
}
