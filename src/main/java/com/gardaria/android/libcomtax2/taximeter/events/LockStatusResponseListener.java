/*
 * Declares the single callback through which a subscriber receives a LockStatusResponse and its
 * untyped sender.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.LockStatusResponse;

/**
 * Listener of TaximeterManager.OnLockStatusResponseReceived.
 */
public interface LockStatusResponseListener {
    void onLockStatusResponse(Object sender, LockStatusResponse lockStatusResponse);
}
