/*
 * Specializes the generic Event for KeepAliveQueryListener subscribers that carry KeepAliveQuery
 * payloads.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.KeepAliveQuery;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnKeepAliveQueryReceived when a KeepAliveQuery arrives.
 */
public class KeepAliveQueryReceivedEvent extends Event<KeepAliveQueryListener, KeepAliveQuery> {
    /**
     * Gives the base Event a dispatch lambda that passes the sender and message unchanged to
     * onKeepAliveQuery.
     */
    public KeepAliveQueryReceivedEvent() {
        super((listener, sender, msg) -> listener.onKeepAliveQuery(sender, msg));
    }
}
