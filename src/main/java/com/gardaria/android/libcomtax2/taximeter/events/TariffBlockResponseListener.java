/*
 * Callback for tariff block responses: implementers receive the sender, typed only as Object, and
 * the tariff block message.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.TariffBlockResponse;

/**
 * Listener of TaximeterManager.OnTariffBlockResponseReceived.
 */
public interface TariffBlockResponseListener {
    void onTariffBlockResponse(Object sender, TariffBlockResponse tariffBlockResponse);
}
