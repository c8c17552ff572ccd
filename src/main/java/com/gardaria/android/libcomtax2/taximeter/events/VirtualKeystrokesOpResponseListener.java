/*
 * Callback for virtual keystrokes operation responses: implementers receive the sender, typed only
 * as Object, and the response message.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.VirtualKeystrokesOpResponse;

/**
 * Listener of TaximeterManager.OnVirtualKeystrokesOpResponseReceived.
 */
public interface VirtualKeystrokesOpResponseListener {
    void onVirtualKeystrokesOpResponse(Object sender, VirtualKeystrokesOpResponse virtualKeystrokesOpResponse);
}
