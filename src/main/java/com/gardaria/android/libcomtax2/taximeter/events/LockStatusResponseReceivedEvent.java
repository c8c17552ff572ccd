/*
 * Specializes the generic Event for LockStatusResponseListener subscribers that carry
 * LockStatusResponse payloads.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.LockStatusResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnLockStatusResponseReceived when a LockStatusResponse arrives.
 */
public class LockStatusResponseReceivedEvent extends Event<LockStatusResponseListener, LockStatusResponse> {
    /**
     * Gives the base Event a dispatch lambda that passes the sender and message unchanged to
     * onLockStatusResponse.
     */
    public LockStatusResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onLockStatusResponse(sender, msg));
    }
}
