/*
 * Callback interface that receives each TemperatureResponse message together with the object that
 * raised it.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.TemperatureResponse;

/**
 * Listener of AitpManager.OnTemperatureResponseReceived.
 */
public interface TemperatureResponseListener {
    void onTemperatureResponse(Object sender, TemperatureResponse temperatureResponse);
}
