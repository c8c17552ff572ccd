/*
 * Builds the PC-to-taximeter "D0" device I/O status request, whose body is one byte taken from the
 * constructor's type argument.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class DeviceIOStatusRequest extends ComTax2Message {
    public DeviceIOStatusRequest(final byte type) {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);

        // Field 0 is the single one-byte field from the definition below; a message wrapped by the
        // other constructor keeps the parsed value instead.
        _fields[0].value = type;
    }

    public DeviceIOStatusRequest(final ComTax2Message message) {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(final int bodyLength) {
        return new MessageField[]{
                new MessageField<>(1, FieldType.CT2Byte, 0)
        };
    }

    public static final String COMMAND = "D0";
}
