/*
 * Declares the single callback through which a subscriber receives a
 * MIDTaximeterDisplayPressedResponse; the sender is passed as a plain Object.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.MIDTaximeterDisplayPressedResponse;

/**
 * Listener of TaximeterManager.OnMIDTaximeterDisplayPressedResponseReceived.
 */
public interface MIDTaximeterDisplayPressedResponseListener {
    void onMIDTaximeterDisplayPressedResponse(Object sender, MIDTaximeterDisplayPressedResponse mIDTaximeterDisplayPressedResponse);
}
