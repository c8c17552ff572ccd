/*
 * Declares the single callback through which a subscriber receives a TIMCertificateResponse along
 * with its untyped sender.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.TIMCertificateResponse;

/**
 * Listener of TaximeterManager.OnTIMCertificateResponseReceived.
 */
public interface TIMCertificateResponseListener {
    void onTIMCertificateResponse(Object sender, TIMCertificateResponse tIMCertificateResponse);
}
