/*
 * Callback interface for DisplayExtendedStatusResponse messages; its method is named
 * onDisplayExtendedStatus and also receives the sender.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.DisplayExtendedStatusResponse;

/**
 * Listener of TaximeterManager.OnDisplayExtendedStatusReceived.
 */
public interface DisplayExtendedStatusListener {
    void onDisplayExtendedStatus(Object sender, DisplayExtendedStatusResponse displayExtendedStatusResponse);
}
