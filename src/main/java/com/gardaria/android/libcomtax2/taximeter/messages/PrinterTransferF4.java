/*
 * Builds the outgoing "UL" message carrying one raw byte block. Its layout is the same as
 * PrinterTransferDirect, and only the command code differs.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class PrinterTransferF4 extends ComTax2Message
{
    public static String COMMAND = "UL";

    public PrinterTransferF4(byte[] data)
    {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
        // Index 0 is the only body field, already created by the base constructor.
        _fields[0].value = data;
    }

    public PrinterTransferF4(ComTax2Message message)
    {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int dataLength)
    {
        // 0x4000 is 16384 bytes; the empty array stays the value until data is set.
        return new MessageField[]{new MessageField<byte[]>(0, 0, 0x4000, FieldType.CT2ByteArray, new byte[]{})};
    }

}
