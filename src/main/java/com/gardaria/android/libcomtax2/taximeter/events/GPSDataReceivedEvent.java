/*
 * Specializes the generic Event for GPSDataListener subscribers that carry GPSDataReceived
 * payloads.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.GPSDataReceived;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnGPSDataReceived when a GPSDataReceived arrives.
 */
public class GPSDataReceivedEvent extends Event<GPSDataListener, GPSDataReceived> {
    /**
     * Gives the base Event a dispatch lambda that passes the sender and message unchanged to
     * onGPSData.
     */
    public GPSDataReceivedEvent() {
        super((listener, sender, msg) -> listener.onGPSData(sender, msg));
    }
}
