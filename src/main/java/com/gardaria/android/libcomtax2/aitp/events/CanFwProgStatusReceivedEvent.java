/*
 * Typed Event that pairs CanFwProgStatusReceived messages with CanFwProgStatusListener callbacks.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.CanFwProgStatusReceived;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by AitpManager.OnCanFwProgStatusReceived when a CanFwProgStatusReceived arrives.
 */
public class CanFwProgStatusReceivedEvent extends Event<CanFwProgStatusListener, CanFwProgStatusReceived> {
    /**
     * Gives the Event base the call for one listener, forwarding sender and message unchanged to
     * onCanFwProgStatus.
     */
    public CanFwProgStatusReceivedEvent() {
        super((listener, sender, msg) -> listener.onCanFwProgStatus(sender, msg));
    }
}
