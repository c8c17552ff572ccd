/*
 * Typed Event that pairs AlarmStatusResponse messages with AlarmStatusResponseListener callbacks.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.AlarmStatusResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by AitpManager.OnAlarmStatusResponseReceived when a AlarmStatusResponse arrives.
 */
public class AlarmStatusResponseReceivedEvent extends Event<AlarmStatusResponseListener, AlarmStatusResponse> {
    /**
     * Gives the Event base the call for one listener, forwarding sender and message unchanged to
     * onAlarmStatusResponse.
     */
    public AlarmStatusResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onAlarmStatusResponse(sender, msg));
    }
}
