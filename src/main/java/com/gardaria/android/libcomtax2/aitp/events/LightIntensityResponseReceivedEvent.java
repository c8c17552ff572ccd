/*
 * Typed Event that pairs LightIntensityResponse messages with LightIntensityResponseListener
 * callbacks.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.LightIntensityResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by AitpManager.OnLightIntensityResponseReceived when a LightIntensityResponse arrives.
 */
public class LightIntensityResponseReceivedEvent extends Event<LightIntensityResponseListener, LightIntensityResponse> {
    /**
     * Gives the Event base the call for one listener, forwarding sender and message unchanged to
     * onLightIntensityResponse.
     */
    public LightIntensityResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onLightIntensityResponse(sender, msg));
    }
}
