/*
 * Specializes the generic Event for StatisticBlockResponse2Listener subscribers that carry
 * StatisticBlockResponse2 payloads, kept separate from the StatisticBlockResponse event.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.StatisticBlockResponse2;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnStatisticBlockResponse2Received when a StatisticBlockResponse2 arrives.
 */
public class StatisticBlockResponse2ReceivedEvent extends Event<StatisticBlockResponse2Listener, StatisticBlockResponse2> {
    /**
     * Gives the base Event a dispatch lambda that passes the sender and message unchanged to
     * onStatisticBlockResponse2.
     */
    public StatisticBlockResponse2ReceivedEvent() {
        super((listener, sender, msg) -> listener.onStatisticBlockResponse2(sender, msg));
    }
}
