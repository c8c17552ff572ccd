/*
 * Typed Event that pairs FirmwareTypeResponse messages with FirmwareTypeResponseListener
 * callbacks.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.FirmwareTypeResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by AitpManager.OnFirmwareTypeResponseReceived when a FirmwareTypeResponse arrives.
 */
public class FirmwareTypeResponseReceivedEvent extends Event<FirmwareTypeResponseListener, FirmwareTypeResponse> {
    /**
     * Gives the Event base the call for one listener, forwarding sender and message unchanged to
     * onFirmwareTypeResponse.
     */
    public FirmwareTypeResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onFirmwareTypeResponse(sender, msg));
    }
}
