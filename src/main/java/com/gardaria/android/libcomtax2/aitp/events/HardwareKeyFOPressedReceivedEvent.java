/*
 * Typed Event that pairs HardwareKeyFOPressed messages with HardwareKeyFOPressedListener
 * callbacks.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.HardwareKeyFOPressed;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by AitpManager.OnHardwareKeyFOPressedReceived when a HardwareKeyFOPressed arrives.
 */
public class HardwareKeyFOPressedReceivedEvent extends Event<HardwareKeyFOPressedListener, HardwareKeyFOPressed> {
    /**
     * Gives the Event base the call for one listener, forwarding sender and message unchanged to
     * onHardwareKeyFOPressed.
     */
    public HardwareKeyFOPressedReceivedEvent() {
        super((listener, sender, msg) -> listener.onHardwareKeyFOPressed(sender, msg));
    }
}
