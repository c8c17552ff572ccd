/*
 * Builds the TS request from the PC to the TAX device that selects a function, carrying the
 * caller's shiftType as a single byte.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class FunctionSelectRequest extends ComTax2Message {
    public static final String COMMAND = "TS";

    public FunctionSelectRequest(byte shiftType) {
        super((byte) COMMAND.charAt(0), (byte)  COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
        // No range check is done here, so any of the 256 byte values is accepted.
        _fields[0].value = shiftType;
    }

    public FunctionSelectRequest(ComTax2Message comTax2Message) {
        super(comTax2Message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int msgBodyLength) {
        return new MessageField[] {
                new MessageField<>(1, FieldType.CT2Byte, 0)
        };
    }
}
