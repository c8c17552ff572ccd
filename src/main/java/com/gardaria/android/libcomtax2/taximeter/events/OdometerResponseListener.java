/*
 * Declares the single callback through which a subscriber receives an OdometerResponse and its
 * untyped sender.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.OdometerResponse;

/**
 * Listener of TaximeterManager.OnOdometerResponseReceived.
 */
public interface OdometerResponseListener {
    void onOdometerResponse(Object sender, OdometerResponse odometerResponse);
}
