/*
 * Builds the RF request that the PC sends to the TAX device for full shift details, with one flag
 * byte chosen by the constructor's toDefault argument.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class FullShiftDetailsRequest extends ComTax2Message {
    public static final String COMMAND = "RF";

    public FullShiftDetailsRequest(boolean toDefault) {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
        // Maps true to 1 and false to 0, so passing true selects the To Default action noted on
        // the field.
        _fields[0].value = toDefault ? 1 : 0;
    }

    public FullShiftDetailsRequest(ComTax2Message comTax2Message) {
        super(comTax2Message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int msgBodyLength) {
        return new MessageField[]{
                new MessageField<>(FieldType.CT2Byte, 1, (byte) 0),     // 1 - To Default, 0 - DoNothing
        };
    }
}
