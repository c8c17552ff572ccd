/*
 * Callback for extended trip details responses: implementers receive the sender, typed only as
 * Object, and the extended trip details message.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.TripDetailsExtendedResponse;

/**
 * Listener of TaximeterManager.OnTripDetailsExtendedResponseReceived.
 */
public interface TripDetailsExtendedResponseListener {
    void onTripDetailsExtendedResponse(Object sender, TripDetailsExtendedResponse tripDetailsExtendedResponse);
}
