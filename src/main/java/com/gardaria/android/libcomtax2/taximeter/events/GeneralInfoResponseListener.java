/*
 * Declares the single callback through which a subscriber receives a GeneralInfoResponse along
 * with its untyped sender.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.GeneralInfoResponse;

/**
 * Listener of TaximeterManager.OnGeneralInfoResponseReceived.
 */
public interface GeneralInfoResponseListener {
    void onGeneralInfoResponse(Object sender, GeneralInfoResponse generalInfoResponse);
}
