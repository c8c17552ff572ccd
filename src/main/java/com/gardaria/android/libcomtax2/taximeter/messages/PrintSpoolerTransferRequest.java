/*
 * Builds a paged "SD" transfer: each message carries the total packet count, this packet's index
 * and one data chunk, so data larger than one chunk can go out as a run of these messages.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class PrintSpoolerTransferRequest extends ComTax2Message
{
    public static String COMMAND = "SD";

    public PrintSpoolerTransferRequest(byte packetCount, byte currentPacket, byte[] data)
    {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
        // These indexes must match the order in getMessageBodyDefinition: count first, then
        // current packet, then data.
        _fields[0].value = packetCount;
        _fields[1].value = currentPacket;
        _fields[2].value = data;
    }

    public PrintSpoolerTransferRequest(ComTax2Message message)
    {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int dataLength)
    {
        // One byte each holds the count and the index, followed by a data chunk of up to 0x0800
        // (2048) bytes.
        return new MessageField[]{new MessageField<Byte>(1, FieldType.CT2Byte, (byte) 0), new MessageField<Byte>(1, FieldType.CT2Byte, (byte) 0), new MessageField<byte[]>(0, 0, 0x0800, FieldType.CT2ByteArray, new byte[]{})};
    }

}
