/*
 * Declares the single callback through which a subscriber receives an MDTKeysEchoResponse along
 * with its untyped sender.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.MDTKeysEchoResponse;

/**
 * Listener of TaximeterManager.OnMDTKeysEchoResponseReceived.
 */
public interface MDTKeysEchoResponseListener {
    void onMDTKeysEchoResponse(Object sender, MDTKeysEchoResponse mDTKeysEchoResponse);
}
