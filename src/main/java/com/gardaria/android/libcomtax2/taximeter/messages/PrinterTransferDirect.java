/*
 * Builds the outgoing "WP" message carrying one raw byte block, with no packet header, unlike the
 * paged "SD" transfer. PrinterTransferDirectResponse uses the same code with the device pair
 * reversed.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class PrinterTransferDirect extends ComTax2Message
{
    public static String COMMAND = "WP";

    public PrinterTransferDirect(byte[] data)
    {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
        _fields[0].value = data;
    }

    public PrinterTransferDirect(ComTax2Message message)
    {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int dataLength)
    {
        // Allows up to 0x4000 (16384) bytes, eight times the 0x0800 limit of the "SD" chunks.
        return new MessageField[]{new MessageField<byte[]>(0, 0, 0x4000, FieldType.CT2ByteArray, new byte[]{})};
    }

}
