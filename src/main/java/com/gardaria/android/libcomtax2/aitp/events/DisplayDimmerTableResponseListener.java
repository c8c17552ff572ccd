/*
 * Callback for subscribers to DisplayDimmerTableResponse messages.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.DisplayDimmerTableResponse;

/**
 * Listener of AitpManager.OnDisplayDimmerTableResponseReceived.
 */
public interface DisplayDimmerTableResponseListener {
    /**
     * Gets the raising object as sender, then the decoded dimmer table response.
     */
    void onDisplayDimmerTableResponse(Object sender, DisplayDimmerTableResponse displayDimmerTableResponse);
}
