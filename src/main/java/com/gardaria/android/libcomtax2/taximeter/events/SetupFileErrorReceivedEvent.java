/*
 * Specializes the generic Event for SetupFileErrorListener subscribers that carry SetupFileError
 * payloads.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.SetupFileError;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by TaximeterManager.OnSetupFileErrorReceived when a SetupFileError arrives.
 */
public class SetupFileErrorReceivedEvent extends Event<SetupFileErrorListener, SetupFileError> {
    /**
     * Gives the base Event a dispatch lambda that passes the sender and message unchanged to
     * onSetupFileError.
     */
    public SetupFileErrorReceivedEvent() {
        super((listener, sender, msg) -> listener.onSetupFileError(sender, msg));
    }
}
