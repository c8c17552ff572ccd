/*
 * Declares the single callback through which a subscriber receives a KeepAliveQuery and its
 * sender.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.KeepAliveQuery;

/**
 * Listener of TaximeterManager.OnKeepAliveQueryReceived.
 */
public interface KeepAliveQueryListener {
    void onKeepAliveQuery(Object sender, KeepAliveQuery keepAliveQuery);
}
