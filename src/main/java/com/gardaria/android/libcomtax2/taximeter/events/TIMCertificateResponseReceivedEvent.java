/*
 * Binds the TIM certificate response message type to its listener interface through the generic
 * Event base.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.TIMCertificateResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnTIMCertificateResponseReceived when a TIMCertificateResponse arrives.
 */
public class TIMCertificateResponseReceivedEvent extends Event<TIMCertificateResponseListener, TIMCertificateResponse> {
    public TIMCertificateResponseReceivedEvent() {
        // Adapter handed to the base: it calls onTIMCertificateResponse with the sender and the
        // message passed through unchanged.
        super((listener, sender, msg) -> listener.onTIMCertificateResponse(sender, msg));
    }
}
