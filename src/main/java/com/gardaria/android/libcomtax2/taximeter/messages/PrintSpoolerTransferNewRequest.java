/*
 * Builds an "SD" message whose whole body is one raw byte block. PrintSpoolerTransferRequest
 * shares the "SD" code but puts a packet count byte and an index byte before its data.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class PrintSpoolerTransferNewRequest extends ComTax2Message
{
    public static String COMMAND = "SD";

    public PrintSpoolerTransferNewRequest(byte[] data)
    {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
        // The base constructor has already filled _fields from the body definition, so index 0 is
        // the only field, the byte array.
        _fields[0].value = data;
    }

    public PrintSpoolerTransferNewRequest(ComTax2Message message)
    {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int dataLength)
    {
        // The 0x0800 argument bounds the block at 2048 bytes, and the empty array stays the value
        // until a caller sets data.
        return new MessageField[]{new MessageField<>(0, 0, 0x0800, FieldType.CT2ByteArray, new byte[]{})};
    }

}
