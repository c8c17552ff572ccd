/*
 * Callback for TIM shift report responses: implementers receive the sender, typed only as Object,
 * and the report message.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.TIMShiftReportResponse;

/**
 * Listener of TaximeterManager.OnTIMShiftReportResponseReceived.
 */
public interface TIMShiftReportResponseListener {
    void onTIMShiftReportResponse(Object sender, TIMShiftReportResponse tIMShiftReportResponse);
}
