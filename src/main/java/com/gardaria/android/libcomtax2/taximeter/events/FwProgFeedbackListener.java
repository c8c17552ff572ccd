/*
 * Declares the single callback, onProgFeedback, through which a subscriber receives a
 * FwProgFeedback and its sender.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.FwProgFeedback;

/**
 * Listener of TaximeterManager.OnFwProgFeedbackReceived.
 */
public interface FwProgFeedbackListener {
    void onProgFeedback(Object sender, FwProgFeedback fwProgFeedback);
}
