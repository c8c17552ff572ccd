/*
 * Callback for trip details responses: implementers receive the sender, typed only as Object, and
 * the trip details message.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.TripDetailsResponse;

/**
 * Listener of TaximeterManager.OnTripDetailsResponseReceived.
 */
public interface TripDetailsResponseListener {
    void onTripDetailsResponse(Object sender, TripDetailsResponse tripDetailsResponse);
}
