/*
 * Callback for taximeter extended-status responses, typed only as
 * TaximeterExtendedStatusResponseBase, with the sender typed only as Object.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.TaximeterExtendedStatusResponseBase;

/**
 * Listener of TaximeterManager.OnTaximeterExtendedStatusResponseReceived.
 */
public interface TaximeterExtendedStatusResponseListener {
    void onTaximeterExtendedStatusResponse(Object sender, TaximeterExtendedStatusResponseBase taximeterExtendedStatusResponseBase);
}
