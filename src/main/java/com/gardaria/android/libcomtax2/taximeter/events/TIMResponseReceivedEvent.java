/*
 * Binds the TIMResponseBase message type to its listener interface through the generic Event base.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.TIMResponseBase;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnTIMResponseReceived when a TIMResponseBase arrives.
 */
public class TIMResponseReceivedEvent extends Event<TIMResponseListener, TIMResponseBase> {
    public TIMResponseReceivedEvent() {
        // Adapter handed to the base: it calls onTIMResponse with sender and message unchanged.
        super((listener, sender, msg) -> listener.onTIMResponse(sender, msg));
    }
}
