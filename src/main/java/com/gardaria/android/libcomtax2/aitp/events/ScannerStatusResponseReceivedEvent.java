/*
 * Typed Event that pairs ScannerStatusResponse messages with ScannerStatusResponseListener
 * callbacks.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.ScannerStatusResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by AitpManager.OnScannerResponseReceived when a ScannerStatusResponse arrives.
 */
public class ScannerStatusResponseReceivedEvent extends Event<ScannerStatusResponseListener, ScannerStatusResponse> {
    /**
     * Gives the Event base the call for one listener, forwarding sender and message unchanged to
     * onScannerStatusResponse.
     */
    public ScannerStatusResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onScannerStatusResponse(sender, msg));
    }
}
