/*
 * Callback for taximeter question responses: implementers receive the sender, typed only as
 * Object, and the question response message.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.TaximeterQuestionResponse;

/**
 * Listener of TaximeterManager.OnTaximeterQuestionResponseReceived.
 */
public interface TaximeterQuestionResponseListener {
    void onTaximeterQuestionResponse(Object sender, TaximeterQuestionResponse taximeterQuestionResponse);
}
