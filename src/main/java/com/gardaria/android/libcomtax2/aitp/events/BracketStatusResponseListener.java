/*
 * Callback for subscribers to BracketStatusResponse messages.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.BracketStatusResponse;

/**
 * Listener of AitpManager.OnBracketStatusResponseReceived.
 */
public interface BracketStatusResponseListener {
    /**
     * Gets the raising object as sender, then the bracket status message.
     */
    void onBracketStatusResponse(Object sender, BracketStatusResponse bracketStatusResponse);
}
