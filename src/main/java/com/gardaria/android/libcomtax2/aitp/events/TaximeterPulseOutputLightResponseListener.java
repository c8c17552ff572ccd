/*
 * Callback interface that receives each TaximeterPulseOutputLightResponse message along with the
 * sender object that raised the event, both passed straight through.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.TaximeterPulseOutputLightResponse;

/**
 * Listener of AitpManager.OnTaximeterPulseOutputLightResponseReceived.
 */
public interface TaximeterPulseOutputLightResponseListener {
    void onTaximeterPulseOutputLightResponse(Object sender, TaximeterPulseOutputLightResponse taximeterPulseOutputLightResponse);
}
