/*
 * Binds the virtual keystrokes operation response message type to its listener interface through
 * the generic Event base, so listeners need no casts.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.VirtualKeystrokesOpResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnVirtualKeystrokesOpResponseReceived when a VirtualKeystrokesOpResponse arrives.
 */
public class VirtualKeystrokesOpResponseReceivedEvent extends Event<VirtualKeystrokesOpResponseListener, VirtualKeystrokesOpResponse> {
    public VirtualKeystrokesOpResponseReceivedEvent() {
        // Adapter handed to the base: it calls onVirtualKeystrokesOpResponse with the sender and
        // the message passed through unchanged.
        super((listener, sender, msg) -> listener.onVirtualKeystrokesOpResponse(sender, msg));
    }
}
