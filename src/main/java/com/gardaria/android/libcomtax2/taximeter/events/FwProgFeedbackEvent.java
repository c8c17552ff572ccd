/*
 * Specializes the generic Event for FwProgFeedbackListener subscribers that carry FwProgFeedback
 * payloads.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.FwProgFeedback;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnFwProgFeedbackReceived when a FwProgFeedback arrives.
 */
public class FwProgFeedbackEvent extends Event<FwProgFeedbackListener, FwProgFeedback> {
    /**
     * Dispatch lambda for the base Event; note that the listener method it calls is
     * onProgFeedback, not onFwProgFeedback.
     */
    public FwProgFeedbackEvent() {
        super((listener, sender, msg) -> listener.onProgFeedback(sender, msg));
    }
}
