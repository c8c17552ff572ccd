/*
 * Callback interface that receives each CanFwVersionResponse message together with the object that
 * raised it.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.CanFwVersionResponse;

/**
 * Listener of TaximeterManager.OnCanFwVersionResponseReceived.
 */
public interface CanFwVersionResponseListener {
    void onCanFwVersionResponse(Object sender, CanFwVersionResponse canFwVersionResponse);
}
