/*
 * Callback for UnknownMessageResponse messages: implementers receive the sender, typed only as
 * Object, and the message itself.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.UnknownMessageResponse;

/**
 * Listener of TaximeterManager.OnUnknownMessageResponseReceived.
 */
public interface UnknownMessageResponseListener {
    void onUnknownMessageResponse(Object sender, UnknownMessageResponse unknownMessageResponse);
}
