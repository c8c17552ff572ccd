/*
 * Callback interface that receives each CustomExtendedStatusResponse message along with the sender
 * object that raised the event.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.CustomExtendedStatusResponse;

/**
 * Listener of TaximeterManager.OnCustomExtendedStatusResponseReceived.
 */
public interface CustomExtendedStatusResponseListener {
    void onCustomExtendedStatusResponse(Object sender, CustomExtendedStatusResponse customExtendedStatusResponse);
}
