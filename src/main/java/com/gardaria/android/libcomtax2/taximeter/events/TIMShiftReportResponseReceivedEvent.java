/*
 * Binds the TIM shift report response message type to its listener interface through the generic
 * Event base.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.TIMShiftReportResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnTIMShiftReportResponseReceived when a TIMShiftReportResponse arrives.
 */
public class TIMShiftReportResponseReceivedEvent extends Event<TIMShiftReportResponseListener, TIMShiftReportResponse> {
    public TIMShiftReportResponseReceivedEvent() {
        // Adapter handed to the base: it calls onTIMShiftReportResponse with the sender and the
        // message passed through unchanged.
        super((listener, sender, msg) -> listener.onTIMShiftReportResponse(sender, msg));
    }
}
