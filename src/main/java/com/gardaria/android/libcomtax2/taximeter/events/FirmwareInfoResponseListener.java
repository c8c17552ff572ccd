/*
 * Declares the single callback through which a subscriber receives a FirmwareInfoResponse along
 * with its untyped sender.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.FirmwareInfoResponse;

/**
 * Listener of TaximeterManager.OnFirmwareInfoResponseReceived.
 */
public interface FirmwareInfoResponseListener {
    void onFirmwareInfoResponse(Object sender, FirmwareInfoResponse firmwareInfoResponse);
}
