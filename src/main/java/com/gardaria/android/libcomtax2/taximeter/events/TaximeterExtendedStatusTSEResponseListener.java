/*
 * Callback for taximeter extended-status TSE responses: implementers receive the sender, typed
 * only as Object, and the TSE status message.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.TaximeterExtendedStatusTSEResponse;

/**
 * Listener of TaximeterManager.OnTaximeterExtendedStatusTSEResponseReceived.
 */
public interface TaximeterExtendedStatusTSEResponseListener {
    void onTaximeterExtendedStatusTSEResponse(Object sender, TaximeterExtendedStatusTSEResponse taximeterExtendedStatusTSEResponse);
}
