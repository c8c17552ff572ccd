/*
 * Typed Event that pairs HardwareKeyMDTPressed messages with HardwareKeyMDTPressedListener
 * callbacks.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.HardwareKeyMDTPressed;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by AitpManager.OnHardwareKeyMDTPressedReceived when a HardwareKeyMDTPressed arrives.
 */
public class HardwareKeyMDTPressedReceivedEvent extends Event<HardwareKeyMDTPressedListener, HardwareKeyMDTPressed> {
    /**
     * Gives the Event base the call for one listener, forwarding sender and message unchanged to
     * onHardwareKeyMDTPressed.
     */
    public HardwareKeyMDTPressedReceivedEvent() {
        super((listener, sender, msg) -> listener.onHardwareKeyMDTPressed(sender, msg));
    }
}
