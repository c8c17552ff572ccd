/*
 * Declares the single callback through which a subscriber receives a DongleInputsResponse and its
 * untyped sender.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.DongleInputsResponse;

/**
 * Listener of TaximeterManager.OnDongleInputsReceived.
 */
public interface DongleInputsListener {
    void onDongleInputs(Object sender, DongleInputsResponse dongleInputsResponse);
}
