/*
 * Callback for tamper record responses: implementers receive the sender, typed only as Object, and
 * the tamper record message.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.TamperRecordResponse;

/**
 * Listener of TaximeterManager.OnTamperRecordResponseReceived.
 */
public interface TamperRecordResponseListener {
    void onTamperRecordResponse(Object sender, TamperRecordResponse tamperRecordResponse);
}
