/*
 * Builds the "X1" message from PC to taximeter with a 32-bit length and a 16-bit CRC. Length and
 * Crc16 read them back by index.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class CanFwProgStart extends ComTax2Message
{

    public static String COMMAND = "X1";

    public CanFwProgStart(int length, short crc16)
    {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
        // The int and short arguments box to Integer and Short, matching the Int32 and Int16
        // defaults so the casts in Length and Crc16 succeed.
        _fields[0].value = length;
        _fields[1].value = crc16;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected MessageField[] getMessageBodyDefinition(int msgBodyLength)
    {
        return new MessageField[]{
                new MessageField<>(FieldType.CT2Int32, 4, 0),
                new MessageField<>(FieldType.CT2Int16, 2, (short) 0),
        };
    }

    public CanFwProgStart(ComTax2Message msg)
    {
        super(msg);
    }

    public int Length()
    {
        return (int) _fields[0].value;
    }

    public short Crc16()
    {
        // Requires a Short in field 1; the (short) 0 default and the constructor both provide one.
        return (short) _fields[1].value;
    }
}
