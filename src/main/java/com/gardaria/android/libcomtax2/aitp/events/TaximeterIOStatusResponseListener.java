/*
 * Callback interface that receives each TaximeterIOStatusResponse message along with the sender
 * object that raised the event.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.TaximeterIOStatusResponse;

/**
 * Listener of AitpManager.OnTaximeterIOStatusResponseReceived.
 */
public interface TaximeterIOStatusResponseListener {
    void onTaximeterIOStatusResponse(Object sender, TaximeterIOStatusResponse taximeterIOStatusResponse);
}
