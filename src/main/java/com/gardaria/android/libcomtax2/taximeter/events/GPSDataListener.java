/*
 * Declares the single callback, onGPSData, through which a subscriber receives a GPSDataReceived
 * message.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.GPSDataReceived;

/**
 * Listener of TaximeterManager.OnGPSDataReceived.
 */
public interface GPSDataListener {
    void onGPSData(Object sender, GPSDataReceived gPSDataReceived);
}
