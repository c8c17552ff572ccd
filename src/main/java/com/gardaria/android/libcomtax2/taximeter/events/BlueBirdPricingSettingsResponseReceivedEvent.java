/*
 * Typed event that binds BlueBirdPricingSettingsResponse messages to
 * BlueBirdPricingSettingsResponseListener callbacks, one call per registered listener.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.BlueBirdPricingSettingsResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnBlueBirdPricingSettingsResponseReceived when a BlueBirdPricingSettingsResponse arrives.
 */
public class BlueBirdPricingSettingsResponseReceivedEvent extends Event<BlueBirdPricingSettingsResponseListener, BlueBirdPricingSettingsResponse> {
    public BlueBirdPricingSettingsResponseReceivedEvent() {
        // The lambda tells the base Event how to call each listener, forwarding sender and message
        // unchanged to onBlueBirdPricingSettingsResponse.
        super((listener, sender, msg) -> listener.onBlueBirdPricingSettingsResponse(sender, msg));
    }
}
