/*
 * Typed event that carries UpsStatusResponse messages to UpsStatusResponseListener callbacks.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.UpsStatusResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by AitpManager.OnUpsStatusResponseReceived when a UpsStatusResponse arrives.
 */
public class UpsStatusResponseReceivedEvent extends Event<UpsStatusResponseListener, UpsStatusResponse> {
    public UpsStatusResponseReceivedEvent() {
        // The lambda tells the base Event how to call one listener, passing sender and message to
        // onUpsStatusResponse.
        super((listener, sender, msg) -> listener.onUpsStatusResponse(sender, msg));
    }
}
