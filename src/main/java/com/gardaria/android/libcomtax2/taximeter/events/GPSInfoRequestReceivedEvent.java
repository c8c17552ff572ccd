/*
 * Specializes the generic Event for GPSInfoRequestReceivedListener subscribers that carry
 * GPSInfoRequest payloads, an incoming request rather than a response.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.GPSInfoRequest;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnGPSInfoRequestReceived when a GPSInfoRequest arrives.
 */
public class GPSInfoRequestReceivedEvent extends Event<GPSInfoRequestReceivedListener, GPSInfoRequest> {
    /**
     * Gives the base Event a dispatch lambda that passes the sender and message unchanged to
     * onGPSInfoRequestReceived.
     */
    public GPSInfoRequestReceivedEvent() {
        super((listener, sender, msg) -> listener.onGPSInfoRequestReceived(sender, msg));
    }
}
