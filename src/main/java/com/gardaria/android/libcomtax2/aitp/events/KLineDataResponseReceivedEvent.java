/*
 * Typed Event that pairs KLineDataResponse messages with KLineDataResponseListener callbacks.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.KLineDataResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by AitpManager.OnKLineDataResponseReceived when a KLineDataResponse arrives.
 */
public class KLineDataResponseReceivedEvent extends Event<KLineDataResponseListener, KLineDataResponse> {
    /**
     * Gives the Event base the call for one listener, passing sender and message straight to
     * onKLineDataResponse.
     */
    public KLineDataResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onKLineDataResponse(sender, msg));
    }
}
