/*
 * Callback interface that receives each ClockDataResponse message together with the object that
 * raised it.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.ClockDataResponse;

/**
 * Listener of TaximeterManager.OnClockDataResponseReceived.
 */
public interface ClockDataResponseListener {
    void onClockDataResponse(Object sender, ClockDataResponse clockDataResponse);
}
