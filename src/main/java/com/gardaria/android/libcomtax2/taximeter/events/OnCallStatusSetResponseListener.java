/*
 * Declares the single callback through which a subscriber receives an OnCallStatusSetResponse; the
 * sender arrives as a plain Object.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.OnCallStatusSetResponse;

/**
 * Listener of TaximeterManager.OnOnCallStatusSetResponseReceived.
 */
public interface OnCallStatusSetResponseListener {
    void onOnCallStatusSetResponse(Object sender, OnCallStatusSetResponse onCallStatusSetResponse);
}
