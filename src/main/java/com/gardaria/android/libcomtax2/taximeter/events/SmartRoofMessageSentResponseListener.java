/*
 * Declares the single callback through which a subscriber receives a SmartRoofMessageSentResponse;
 * the sender arrives as a plain Object.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.SmartRoofMessageSentResponse;

/**
 * Listener of TaximeterManager.OnSmartRoofMessageSentResponseReceived.
 */
public interface SmartRoofMessageSentResponseListener {
    void onSmartRoofMessageSentResponse(Object sender, SmartRoofMessageSentResponse smartRoofMessageSentResponse);
}
