/*
 * Callback interface that receives each UpsStatusResponse message together with the object raising
 * it.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.UpsStatusResponse;

/**
 * Listener of AitpManager.OnUpsStatusResponseReceived.
 */
public interface UpsStatusResponseListener {
    void onUpsStatusResponse(Object sender, UpsStatusResponse upsStatusResponse);
}
