/*
 * Typed event that binds BlueBirdArgoSettingsResponse messages to
 * BlueBirdArgoSettingsResponseListener callbacks, one call per registered listener.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.BlueBirdArgoSettingsResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnBlueBirdArgoSettingsResponseReceived when a BlueBirdArgoSettingsResponse arrives.
 */
public class BlueBirdArgoSettingsResponseReceivedEvent extends Event<BlueBirdArgoSettingsResponseListener, BlueBirdArgoSettingsResponse> {
    public BlueBirdArgoSettingsResponseReceivedEvent() {
        // The lambda tells the base Event how to call each listener, forwarding sender and message
        // unchanged to onBlueBirdArgoSettingsResponse.
        super((listener, sender, msg) -> listener.onBlueBirdArgoSettingsResponse(sender, msg));
    }
}
