/*
 * Specializes the generic Event for FirmwareInfoResponseListener subscribers that carry
 * FirmwareInfoResponse payloads.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.FirmwareInfoResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnFirmwareInfoResponseReceived when a FirmwareInfoResponse arrives.
 */
public class FirmwareInfoResponseReceivedEvent extends Event<FirmwareInfoResponseListener, FirmwareInfoResponse> {
    /**
     * Gives the base Event a dispatch lambda that passes the sender and message unchanged to
     * onFirmwareInfoResponse, adding no filtering.
     */
    public FirmwareInfoResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onFirmwareInfoResponse(sender, msg));
    }
}
