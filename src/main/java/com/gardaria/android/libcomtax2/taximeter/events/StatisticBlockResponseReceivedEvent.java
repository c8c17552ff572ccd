/*
 * Specializes the generic Event for StatisticBlockResponseListener subscribers that carry
 * StatisticBlockResponse payloads, kept separate from the StatisticBlockResponse2 event.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.StatisticBlockResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnStatisticBlockResponseReceived when a StatisticBlockResponse arrives.
 */
public class StatisticBlockResponseReceivedEvent extends Event<StatisticBlockResponseListener, StatisticBlockResponse> {
    /**
     * Gives the base Event a dispatch lambda that passes the sender and message unchanged to
     * onStatisticBlockResponse.
     */
    public StatisticBlockResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onStatisticBlockResponse(sender, msg));
    }
}
