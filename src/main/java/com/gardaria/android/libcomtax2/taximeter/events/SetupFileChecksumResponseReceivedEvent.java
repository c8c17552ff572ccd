/*
 * Specializes the generic Event for SetupFileChecksumResponseListener subscribers that carry
 * SetupFileChecksumResponse payloads, binding one event to one message type.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.SetupFileChecksumResponse;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnSetupFileChecksumResponseReceived when a SetupFileChecksumResponse arrives.
 */
public class SetupFileChecksumResponseReceivedEvent extends Event<SetupFileChecksumResponseListener, SetupFileChecksumResponse> {
    /**
     * Gives the base Event a dispatch lambda that passes the sender and message unchanged to
     * onSetupFileChecksumResponse.
     */
    public SetupFileChecksumResponseReceivedEvent() {
        super((listener, sender, msg) -> listener.onSetupFileChecksumResponse(sender, msg));
    }
}
