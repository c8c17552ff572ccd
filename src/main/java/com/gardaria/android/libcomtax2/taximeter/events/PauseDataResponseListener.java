/*
 * Declares the single callback through which a subscriber receives a PauseDataResponse and its
 * untyped sender.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.PauseDataResponse;

/**
 * Listener of TaximeterManager.OnPauseDataResponseReceived.
 */
public interface PauseDataResponseListener {
    void onPauseDataResponse(Object sender, PauseDataResponse pauseDataResponse);
}
