/*
 * Builds the G1 keep-alive that the PC sends to the taximeter, carrying one lock-status byte.
 * KeepAliveQuery uses the same code for the opposite direction.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class KeepAliveRequest extends ComTax2Message {

    public static final String COMMAND = "G1";

    public KeepAliveRequest(byte lockStatus) {

        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
        // Fills the single one-byte field defined below.
        _fields[0].value = lockStatus;

    }

    public KeepAliveRequest(ComTax2Message message) {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int _msgSize) {

        return new MessageField[] {
                new MessageField<Integer>(1, FieldType.CT2Byte, 0)
        };

    }

}
