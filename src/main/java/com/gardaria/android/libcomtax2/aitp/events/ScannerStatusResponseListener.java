/*
 * Callback for subscribers to ScannerStatusResponse messages.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.ScannerStatusResponse;

/**
 * Listener of AitpManager.OnScannerResponseReceived.
 */
public interface ScannerStatusResponseListener {
    /**
     * Gets the raising object as sender, then the message.
     */
    void onScannerStatusResponse(Object sender, ScannerStatusResponse scannerStatusResponse);
}
