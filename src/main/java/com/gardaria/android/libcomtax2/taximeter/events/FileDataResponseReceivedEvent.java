/*
 * Specializes the generic Event for FileDataResponseListener subscribers that carry
 * FileDataResponse payloads.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.FileDataResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnFileDataResponseReceived when a FileDataResponse arrives.
 */
public class FileDataResponseReceivedEvent extends Event<FileDataResponseListener, FileDataResponse> {
    /**
     * Gives the base Event a dispatch lambda that passes the sender and message unchanged to
     * onFileDataResponse.
     */
    public FileDataResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onFileDataResponse(sender, msg));
    }
}
