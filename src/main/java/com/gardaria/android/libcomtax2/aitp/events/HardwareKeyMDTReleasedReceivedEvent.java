/*
 * Typed Event that pairs HardwareKeyMDTReleased messages with HardwareKeyMDTReleasedListener
 * callbacks.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.HardwareKeyMDTReleased;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by AitpManager.OnHardwareKeyMDTReleasedReceived when a HardwareKeyMDTReleased arrives.
 */
public class HardwareKeyMDTReleasedReceivedEvent extends Event<HardwareKeyMDTReleasedListener, HardwareKeyMDTReleased> {
    /**
     * Gives the Event base the call for one listener, forwarding sender and message unchanged to
     * onHardwareKeyMDTReleased.
     */
    public HardwareKeyMDTReleasedReceivedEvent() {
        super((listener, sender, msg) -> listener.onHardwareKeyMDTReleased(sender, msg));
    }
}
