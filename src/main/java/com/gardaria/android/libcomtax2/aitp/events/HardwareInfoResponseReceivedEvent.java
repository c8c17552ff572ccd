/*
 * Typed Event that pairs HardwareInfoResponse messages with HardwareInfoResponseListener
 * callbacks.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.HardwareInfoResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by AitpManager.OnHardwareInfoResponseReceived when a HardwareInfoResponse arrives.
 */
public class HardwareInfoResponseReceivedEvent extends Event<HardwareInfoResponseListener, HardwareInfoResponse> {
    /**
     * Gives the Event base the call for one listener, forwarding sender and message unchanged to
     * onHardwareInfoResponse.
     */
    public HardwareInfoResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onHardwareInfoResponse(sender, msg));
    }
}
