/*
 * Callback interface that receives each BlueBirdArgoSettingsResponse message along with the sender
 * object that raised the event.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.BlueBirdArgoSettingsResponse;

/**
 * Listener of TaximeterManager.OnBlueBirdArgoSettingsResponseReceived.
 */
public interface BlueBirdArgoSettingsResponseListener {
    void onBlueBirdArgoSettingsResponse(Object sender, BlueBirdArgoSettingsResponse blueBirdArgoSettingsResponse);
}
