/*
 * Declares the single callback through which a subscriber receives a SetupFileChecksumResponse;
 * the sender arrives as a plain Object.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.SetupFileChecksumResponse;

/**
 * Listener of TaximeterManager.OnSetupFileChecksumResponseReceived.
 */
public interface SetupFileChecksumResponseListener {
    void onSetupFileChecksumResponse(Object sender, SetupFileChecksumResponse setupFileChecksumResponse);
}
