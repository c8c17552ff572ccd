/*
 * Declares the single callback through which a subscriber receives a ForceOneButtonsEchoResponse;
 * the sender arrives as a plain Object.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.ForceOneButtonsEchoResponse;

/**
 * Listener of TaximeterManager.OnForceOneButtonsEchoResponseReceived.
 */
public interface ForceOneButtonsEchoResponseListener {
    void onForceOneButtonsEchoResponse(Object sender, ForceOneButtonsEchoResponse forceOneButtonsEchoResponse);
}
