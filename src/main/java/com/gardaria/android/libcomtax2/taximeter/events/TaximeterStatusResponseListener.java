/*
 * Callback for taximeter status responses: implementers receive the sender, typed only as Object,
 * and the status response message.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.TaximeterStatusResponse;

/**
 * Listener of TaximeterManager.OnTaximeterStatusResponseReceived.
 */
public interface TaximeterStatusResponseListener {
    void onTaximeterStatusResponse(Object sender, TaximeterStatusResponse taximeterStatusResponse);
}
