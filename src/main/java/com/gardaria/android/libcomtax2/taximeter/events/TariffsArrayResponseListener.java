/*
 * Callback for tariffs array responses: implementers receive the sender, typed only as Object, and
 * the tariffs array message.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.TariffsArrayResponse;

/**
 * Listener of TaximeterManager.OnTariffsArrayResponseReceived.
 */
public interface TariffsArrayResponseListener {
    void onTariffsArrayResponse(Object sender, TariffsArrayResponse tariffsArrayResponse);
}
