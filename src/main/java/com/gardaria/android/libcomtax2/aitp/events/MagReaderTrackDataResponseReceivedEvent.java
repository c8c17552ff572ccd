/*
 * Typed Event that pairs MagReaderTrackDataResponseBase messages, including subclasses, with
 * MagReaderTrackDataResponseListener callbacks.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.MagReaderTrackDataResponseBase;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by AitpManager.OnMagReaderTrackDataResponseReceived when a MagReaderTrackDataResponseBase arrives.
 */
public class MagReaderTrackDataResponseReceivedEvent extends Event<MagReaderTrackDataResponseListener, MagReaderTrackDataResponseBase> {
    /**
     * Gives the Event base the call for a single listener, forwarding sender and message unchanged
     * to onMagReaderTrackDataResponse.
     */
    public MagReaderTrackDataResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onMagReaderTrackDataResponse(sender, msg));
    }
}
