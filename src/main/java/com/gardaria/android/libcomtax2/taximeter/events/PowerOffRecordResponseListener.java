/*
 * Declares the single callback through which a subscriber receives a PowerOffRecordResponse along
 * with its untyped sender.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.PowerOffRecordResponse;

/**
 * Listener of TaximeterManager.OnPowerOffRecordResponseReceived.
 */
public interface PowerOffRecordResponseListener {
    void onPowerOffRecordResponse(Object sender, PowerOffRecordResponse powerOffRecordResponse);
}
