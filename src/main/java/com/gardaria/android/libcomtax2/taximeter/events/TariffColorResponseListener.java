/*
 * Callback for tariff color responses: implementers receive the sender, typed only as Object, and
 * the tariff color message.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.TariffColorResponse;

/**
 * Listener of TaximeterManager.OnTariffColorResponseReceived.
 */
public interface TariffColorResponseListener {
    void onTariffColorResponse(Object sender, TariffColorResponse tariffColorResponse);
}
