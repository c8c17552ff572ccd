/*
 * Callback interface that receives each CurrentFareResponse message together with the object that
 * raised it.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.CurrentFareResponse;

/**
 * Listener of TaximeterManager.OnCurrentFareResponseReceived.
 */
public interface CurrentFareResponseListener {
    void onCurrentFareResponse(Object sender, CurrentFareResponse currentFareResponse);
}
