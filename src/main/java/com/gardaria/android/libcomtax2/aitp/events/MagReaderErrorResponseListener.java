/*
 * Callback for subscribers to MagReaderErrorResponse messages.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.MagReaderErrorResponse;

/**
 * Listener of AitpManager.OnMagReaderErrorResponseReceived.
 */
public interface MagReaderErrorResponseListener {
    /**
     * Gets the raising object as sender, then the error message.
     */
    void onMagReaderErrorResponse(Object sender, MagReaderErrorResponse magReaderErrorResponse);
}
