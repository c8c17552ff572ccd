/*
 * Callback interface for DisplayLedStatusResponse messages; its method is named onDisplayLedStatus
 * and also receives the sender.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.DisplayLedStatusResponse;

/**
 * Listener of TaximeterManager.OnDisplayLedStatusReceived.
 */
public interface DisplayLedStatusListener {
    void onDisplayLedStatus(Object sender, DisplayLedStatusResponse displayLedStatusResponse);
}
