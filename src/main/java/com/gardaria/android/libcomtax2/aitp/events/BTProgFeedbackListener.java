/*
 * Callback for subscribers to BTProgFeedbackReceived messages.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.BTProgFeedbackReceived;

/**
 * Listener of AitpManager.OnBTProgFeedbackReceived.
 */
public interface BTProgFeedbackListener {
    /**
     * Gets the raising object as sender, then the message.
     */
    void onBTProgFeedbackReceived(Object sender, BTProgFeedbackReceived bTProgFeedbackReceived);
}
