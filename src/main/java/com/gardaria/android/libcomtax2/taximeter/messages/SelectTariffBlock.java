/*
 * Builds the "OB" request carrying a single block byte with the PC then TAX device codes, or
 * rewraps a parsed generic message as this type.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class SelectTariffBlock extends ComTax2Message
{
    public static String COMMAND = "OB";

    public SelectTariffBlock(byte block)
    {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
        // The value is stored as a boxed Byte to match the one-byte CT2Byte field.
        _fields[0].value = block;
    }

    public SelectTariffBlock(ComTax2Message message)
    {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int dataLength)
    {
        // This MessageField constructor takes the type before the size, the reverse of the
        // size-first form used in the spooler transfer classes.
        return new MessageField[]{ // BYTE
                new MessageField<Byte>(FieldType.CT2Byte, 1, (byte) 0)};
    }

}
