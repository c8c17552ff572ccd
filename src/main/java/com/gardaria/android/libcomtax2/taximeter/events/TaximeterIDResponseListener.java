/*
 * Callback for taximeter ID responses: implementers receive the sender, typed only as Object, and
 * the ID message.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.TaximeterIDResponse;

/**
 * Listener of TaximeterManager.OnTaximeterIDResponseReceived.
 */
public interface TaximeterIDResponseListener {
    void onTaximeterIDResponse(Object sender, TaximeterIDResponse taximeterIDResponse);
}
