/*
 * Declares the single callback through which a subscriber receives a FullShiftDetailsResponse; the
 * sender arrives as a plain Object.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.FullShiftDetailsResponse;

/**
 * Listener of TaximeterManager.OnFullShiftDetailsResponseReceived.
 */
public interface FullShiftDetailsResponseListener {
    void onFullShiftDetailsResponse(Object sender, FullShiftDetailsResponse fullShiftDetailsResponse);
}
