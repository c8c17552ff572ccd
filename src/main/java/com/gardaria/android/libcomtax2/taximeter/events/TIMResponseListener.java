/*
 * Callback for TIM responses typed only as TIMResponseBase, with the sender typed only as Object.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.TIMResponseBase;

/**
 * Listener of TaximeterManager.OnTIMResponseReceived.
 */
public interface TIMResponseListener {
    void onTIMResponse(Object sender, TIMResponseBase tIMResponseBase);
}
