/*
 * Declares the single callback through which a subscriber receives a StatisticBlockResponse along
 * with its untyped sender.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.StatisticBlockResponse;

/**
 * Listener of TaximeterManager.OnStatisticBlockResponseReceived.
 */
public interface StatisticBlockResponseListener {
    void onStatisticBlockResponse(Object sender, StatisticBlockResponse statisticBlockResponse);
}
