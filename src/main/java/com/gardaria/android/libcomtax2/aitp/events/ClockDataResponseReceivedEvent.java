/*
 * Typed Event that pairs ClockDataResponse messages with ClockDataResponseListener callbacks.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.ClockDataResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by AitpManager.OnClockDataResponseReceived when a ClockDataResponse arrives.
 */
public class ClockDataResponseReceivedEvent extends Event<ClockDataResponseListener, ClockDataResponse> {
    /**
     * Gives the Event base the call for one listener, passing sender and message straight to
     * onClockDataResponse.
     */
    public ClockDataResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onClockDataResponse(sender, msg));
    }
}
