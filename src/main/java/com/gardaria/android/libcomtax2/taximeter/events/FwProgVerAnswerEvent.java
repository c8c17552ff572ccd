/*
 * Specializes the generic Event for FwProgVerAnswerListener subscribers that carry FwProgVerAnswer
 * payloads.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.FwProgVerAnswer;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnFwProgVerAnswerReceived when a FwProgVerAnswer arrives.
 */
public class FwProgVerAnswerEvent extends Event<FwProgVerAnswerListener, FwProgVerAnswer> {
    /**
     * Gives the base Event a dispatch lambda that passes the sender and message unchanged to
     * onFwProgVerAnswer, adding no filtering.
     */
    public FwProgVerAnswerEvent() {
        super((listener, sender, msg) -> listener.onFwProgVerAnswer(sender, msg));
    }
}
