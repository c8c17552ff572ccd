/*
 * Builds the PC-to-taximeter "DF" request for the current fare, which has no body fields.
 * CurrentFareResponse uses a different command, "MF".
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class CurrentFareRequest extends ComTax2Message {
    public CurrentFareRequest() {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
    }

    public CurrentFareRequest(final ComTax2Message message) {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(final int bodyLength) {
        // With no fields, both constructors produce a message identified only by its command bytes
        // and devices.
        return new MessageField[0];
    }

    public static final String COMMAND = "DF";
}
