/*
 * Callback for subscribers to magnetic reader track data messages.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.MagReaderTrackDataResponseBase;

/**
 * Listener of AitpManager.OnMagReaderTrackDataResponseReceived.
 */
public interface MagReaderTrackDataResponseListener {
    /**
     * Takes the base type, so every subclass of MagReaderTrackDataResponseBase reaches this one
     * callback.
     */
    void onMagReaderTrackDataResponse(Object sender, MagReaderTrackDataResponseBase magReaderTrackDataResponseBase);
}
