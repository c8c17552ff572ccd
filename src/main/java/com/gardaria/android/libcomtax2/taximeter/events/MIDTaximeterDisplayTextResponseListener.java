/*
 * Declares the single callback through which a subscriber receives a
 * MIDTaximeterDisplayTextResponse; the sender arrives as a plain Object.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.MIDTaximeterDisplayTextResponse;

/**
 * Listener of TaximeterManager.OnMIDTaximeterDisplayTextResponseReceived.
 */
public interface MIDTaximeterDisplayTextResponseListener {
    void onMIDTaximeterDisplayTextResponse(Object sender, MIDTaximeterDisplayTextResponse mIDTaximeterDisplayTextResponse);
}
