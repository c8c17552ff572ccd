/*
 * Typed event that carries SpecialIOTriggered messages to SpecialIOTriggeredListener callbacks.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.SpecialIOTriggered;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by AitpManager.OnSpecialIOTriggeredReceived when a SpecialIOTriggered arrives.
 */
public class SpecialIOTriggeredReceivedEvent extends Event<SpecialIOTriggeredListener, SpecialIOTriggered> {
    public SpecialIOTriggeredReceivedEvent() {
        // The lambda tells the base Event how to call one listener, passing sender and message
        // unchanged to onSpecialIOTriggered.
        super((listener, sender, msg) -> listener.onSpecialIOTriggered(sender, msg));
    }
}
