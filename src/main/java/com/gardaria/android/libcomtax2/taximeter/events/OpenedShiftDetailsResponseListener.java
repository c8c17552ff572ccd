/*
 * Declares the single callback through which a subscriber receives an OpenedShiftDetailsResponse;
 * the sender arrives as a plain Object.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.OpenedShiftDetailsResponse;

/**
 * Listener of TaximeterManager.OnOpenedShiftDetailsResponseReceived.
 */
public interface OpenedShiftDetailsResponseListener {
    void onOpenedShiftDetailsResponse(Object sender, OpenedShiftDetailsResponse openedShiftDetailsResponse);
}
