/*
 * Typed Event that pairs HardwareKeyXOPressed messages with HardwareKeyXOPressedListener
 * callbacks.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.HardwareKeyXOPressed;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by AitpManager.OnHardwareKeyXOPressedReceived when a HardwareKeyXOPressed arrives.
 */
public class HardwareKeyXOPressedReceivedEvent extends Event<HardwareKeyXOPressedListener, HardwareKeyXOPressed> {
    /**
     * Gives the Event base the call for one listener, forwarding sender and message unchanged to
     * onHardwareKeyXOPressed.
     */
    public HardwareKeyXOPressedReceivedEvent() {
        super((listener, sender, msg) -> listener.onHardwareKeyXOPressed(sender, msg));
    }
}
