/*
 * Callback for subscribers to AitpSoftwareVersionResponse messages.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.AitpSoftwareVersionResponse;

/**
 * Listener of AitpManager.OnAitpSoftwareVersionResponseReceived.
 */
public interface AitpSoftwareVersionResponseListener {
    /**
     * Gets the raising object as sender, then the decoded software version response.
     */
    void onAitpSoftwareVersionResponse(Object sender, AitpSoftwareVersionResponse aitpSoftwareVersionResponse);
}
