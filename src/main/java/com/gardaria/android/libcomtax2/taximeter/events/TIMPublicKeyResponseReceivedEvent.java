/*
 * Binds the TIM public-key response message type to its listener interface through the generic
 * Event base.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.TIMPublicKeyResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnTIMPublicKeyResponseReceived when a TIMPublicKeyResponse arrives.
 */
public class TIMPublicKeyResponseReceivedEvent extends Event<TIMPublicKeyResponseListener, TIMPublicKeyResponse> {
    public TIMPublicKeyResponseReceivedEvent() {
        // Adapter handed to the base: it calls onTIMPublicKeyResponse with the sender and the
        // message passed through unchanged.
        super((listener, sender, msg) -> listener.onTIMPublicKeyResponse(sender, msg));
    }
}
