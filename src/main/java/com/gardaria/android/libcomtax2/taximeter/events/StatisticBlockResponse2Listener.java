/*
 * Declares the single callback through which a subscriber receives a StatisticBlockResponse2,
 * which is distinct from StatisticBlockResponse.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.StatisticBlockResponse2;

/**
 * Listener of TaximeterManager.OnStatisticBlockResponse2Received.
 */
public interface StatisticBlockResponse2Listener {
    void onStatisticBlockResponse2(Object sender, StatisticBlockResponse2 statisticBlockResponse2);
}
