/*
 * Typed Event that pairs BTProgFeedbackReceived messages with BTProgFeedbackListener callbacks.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.BTProgFeedbackReceived;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by AitpManager.OnBTProgFeedbackReceived when a BTProgFeedbackReceived arrives.
 */
public class BTProgFeedbackReceivedEvent extends Event<BTProgFeedbackListener, BTProgFeedbackReceived> {
    /**
     * Gives the Event base the call for one listener, forwarding sender and message unchanged to
     * onBTProgFeedbackReceived.
     */
    public BTProgFeedbackReceivedEvent() {
        super((listener, sender, msg) -> listener.onBTProgFeedbackReceived(sender, msg));
    }
}
