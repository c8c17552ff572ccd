/*
 * Builds the KD command that the PC sends to the taximeter; it has no body, so the command bytes
 * alone make up the request.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class MDTKeysForceDisabledModeRequest extends ComTax2Message {

    public static final String COMMAND = "KD";

    public MDTKeysForceDisabledModeRequest() {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1),
                DestinationDevices.PC, DestinationDevices.TAX);
    }

    public MDTKeysForceDisabledModeRequest(ComTax2Message original) {
        super(original);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int version) {
        // An empty definition means no body fields are serialized for any protocol version.
        return new MessageField[]{
        };
    }

}
