/*
 * Callback interface that receives each USBPDStatusResponse message together with the object that
 * raised it.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.USBPDStatusResponse;

/**
 * Listener of AitpManager.OnUSBPDStatusResponseReceived.
 */
public interface USBPDStatusResponseListener {
    void onUSBPDStatusResponse(Object sender, USBPDStatusResponse uSBPDStatusResponse);
}
