/*
 * Builds the "EX" command that sets or adds an extra charge, carrying a three-byte amount, the
 * extra's id and a mode byte.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class ExtraChargeSetRequest extends ComTax2Message
{
    public final static String COMMAND = "EX";

    public ExtraChargeSetRequest(byte extraId, int value, boolean mode)
    {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1),
                DestinationDevices.PC, DestinationDevices.TAX);

        // Field indexes follow the layout, not the argument order: the amount is field 0 and the
        // id is field 1.
        _fields[1].value = extraId;
        _fields[0].value = value;
        // mode true is sent as 0 and false as 1; the layout labels this byte as set or add.
        if(mode)
            _fields[2].value = (byte) 0;
        else
            _fields[2].value = (byte) 1;

    }
    public ExtraChargeSetRequest(ComTax2Message message)
    {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int aProtocolVersion)
    {
        // The amount field is three bytes, which hold at most 16,777,215.
        return new MessageField[] {
                new MessageField<>(FieldType.CT2UInt24, 3, 0),   // value to add
                new MessageField<>(FieldType.CT2Byte, 1, 0),    // id of extra fee
                new MessageField<>(FieldType.CT2Byte, 1, 0),    // set or add direct value
        };
    }
}
