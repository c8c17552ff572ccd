/*
 * Builds the GM command that the PC sends to the taximeter, with no body fields for any version.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class MESDetailsRequest extends ComTax2Message {

    public static final String COMMAND = "GM";

    public MESDetailsRequest() {
        // COMMAND needs at least two characters, and each char is narrowed to a byte, so only its
        // low eight bits are kept.
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1),
                DestinationDevices.PC, DestinationDevices.TAX);
    }

    public MESDetailsRequest(ComTax2Message original) {
        super(original);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int version) {
        return new MessageField[]{};
    }

}
