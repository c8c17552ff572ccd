/*
 * Declares the single callback through which a subscriber receives a MESDetailsResponse and its
 * untyped sender.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.MESDetailsResponse;

/**
 * Listener of TaximeterManager.OnMESDetailsResponseReceived.
 */
public interface MESDetailsResponseListener {
    void onMESDetailsResponse(Object sender, MESDetailsResponse mESDetailsResponse);
}
