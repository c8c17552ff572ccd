/*
 * Builds the "OW" request from the PC to the AITP that sets one output to a value, with the index
 * and the value each held in a one-byte field.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

/**
 * Output Set Request message representation.
 */
public class OutputIOStatusSetRequest extends ComTax2Message
{
    public static  String COMMAND = "OW";

    public OutputIOStatusSetRequest(byte outputIndex, byte outputValue)
    {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);

        // Field 0 receives the output index and field 1 the output value, in the order that
        // getMessageBodyDefinition declares them.
        _fields[0].value = outputIndex;
        _fields[1].value = outputValue;
    }

    public OutputIOStatusSetRequest(ComTax2Message baseMessage)
    {
        super(baseMessage);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int fileVersion)
    {
        return new MessageField[]{
            // 0
            new MessageField<>(FieldType.CT2Byte, 1, (byte) 0), // output index

            // 1
            new MessageField<>(FieldType.CT2Byte, 1, false),// output value
        };
    }
}
