/*
 * Typed event that carries ClockDataResponse messages to ClockDataResponseListener callbacks.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.ClockDataResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnClockDataResponseReceived when a ClockDataResponse arrives.
 */
public class ClockDataResponseReceivedEvent extends Event<ClockDataResponseListener, ClockDataResponse> {
    public ClockDataResponseReceivedEvent() {
        // The lambda tells the base Event how to call one listener, passing sender and message
        // unchanged to onClockDataResponse.
        super((listener, sender, msg) -> listener.onClockDataResponse(sender, msg));
    }
}
