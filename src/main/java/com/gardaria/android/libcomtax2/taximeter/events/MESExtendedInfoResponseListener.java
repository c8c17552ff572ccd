/*
 * Declares the single callback through which a subscriber receives a MESExtendedInfoResponse; the
 * sender arrives as a plain Object.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.MESExtendedInfoResponse;

/**
 * Listener of TaximeterManager.OnMESExtendedInfoResponseReceived.
 */
public interface MESExtendedInfoResponseListener {
    void onMESExtendedInfoResponse(Object sender, MESExtendedInfoResponse mESExtendedInfoResponse);
}
