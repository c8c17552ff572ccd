/*
 * Declares the single callback through which a subscriber receives an OdometerHDResponse and its
 * untyped sender.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.OdometerHDResponse;

/**
 * Listener of TaximeterManager.OnOdometerHDResponseReceived.
 */
public interface OdometerHDResponseListener {
    void onOdometerHDResponse(Object sender, OdometerHDResponse odometerHDResponse);
}
