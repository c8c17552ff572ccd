/*
 * Declares the single callback through which a subscriber receives a FwProgVerAnswer along with
 * its untyped sender.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.FwProgVerAnswer;

/**
 * Listener of TaximeterManager.OnFwProgVerAnswerReceived.
 */
public interface FwProgVerAnswerListener {
    void onFwProgVerAnswer(Object sender, FwProgVerAnswer fwProgVerAnswer);
}
