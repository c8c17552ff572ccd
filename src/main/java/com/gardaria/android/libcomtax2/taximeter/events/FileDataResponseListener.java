/*
 * Declares the single callback through which a subscriber receives a FileDataResponse and its
 * untyped sender.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.FileDataResponse;

/**
 * Listener of TaximeterManager.OnFileDataResponseReceived.
 */
public interface FileDataResponseListener {
    void onFileDataResponse(Object sender, FileDataResponse fileDataResponse);
}
