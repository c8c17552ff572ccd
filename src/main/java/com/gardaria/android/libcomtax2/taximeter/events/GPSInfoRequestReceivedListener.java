/*
 * Declares the single callback through which a subscriber receives an incoming GPSInfoRequest and
 * its sender.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.GPSInfoRequest;

/**
 * Listener of TaximeterManager.OnGPSInfoRequestReceived.
 */
public interface GPSInfoRequestReceivedListener {
    void onGPSInfoRequestReceived(Object sender, GPSInfoRequest gPSInfoRequest);
}
