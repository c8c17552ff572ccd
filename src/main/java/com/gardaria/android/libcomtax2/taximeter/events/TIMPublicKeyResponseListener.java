/*
 * Callback for TIM public-key responses: implementers receive the sender, typed only as Object,
 * and the response message.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.TIMPublicKeyResponse;

/**
 * Listener of TaximeterManager.OnTIMPublicKeyResponseReceived.
 */
public interface TIMPublicKeyResponseListener {
    void onTIMPublicKeyResponse(Object sender, TIMPublicKeyResponse tIMPublicKeyResponse);
}
