/*
 * Builds the PC-to-taximeter "CS" request, which carries no body fields; the second constructor
 * wraps a received message of the same kind.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class CloseShift extends ComTax2Message {
    public CloseShift() {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
    }

    public CloseShift(final ComTax2Message message) {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(final int bodyLength) {
        // An empty definition gives the message no body fields to fill or read.
        return new MessageField[0];
    }

    public static String COMMAND = "CS";
}
