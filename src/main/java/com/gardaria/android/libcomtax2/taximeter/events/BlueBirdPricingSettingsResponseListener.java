/*
 * Callback interface that receives each BlueBirdPricingSettingsResponse message along with the
 * sender object that raised the event, both passed straight through.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.BlueBirdPricingSettingsResponse;

/**
 * Listener of TaximeterManager.OnBlueBirdPricingSettingsResponseReceived.
 */
public interface BlueBirdPricingSettingsResponseListener {
    void onBlueBirdPricingSettingsResponse(Object sender, BlueBirdPricingSettingsResponse blueBirdPricingSettingsResponse);
}
