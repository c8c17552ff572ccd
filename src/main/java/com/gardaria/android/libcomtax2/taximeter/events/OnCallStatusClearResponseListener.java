/*
 * Declares the single callback through which a subscriber receives an OnCallStatusClearResponse;
 * the sender arrives as a plain Object.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.OnCallStatusClearResponse;

/**
 * Listener of TaximeterManager.OnOnCallStatusClearResponseReceived.
 */
public interface OnCallStatusClearResponseListener {
    void onOnCallStatusClearResponse(Object sender, OnCallStatusClearResponse onCallStatusClearResponse);
}
