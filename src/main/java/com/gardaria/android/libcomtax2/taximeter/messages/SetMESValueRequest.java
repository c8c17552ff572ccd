/*
 * Builds the "EM" request that sets one MES value by index and picks the body width from the
 * amount. An amount that fits 16 bits gives a 3-byte body; a larger one gives a 4-byte body with a
 * 24-bit amount. The constructor swaps in that layout before filling it, and the accessors use the
 * same two slots.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class SetMESValueRequest extends ComTax2Message
{
    public static final String COMMAND = "EM";

    public SetMESValueRequest(byte mesIndex, int mesAmount)
    {
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
        // For example, 70000 is at least 0x10000 (65536), so the 4-byte UINT24 layout is used,
        // while 500, or any negative amount, keeps the 3-byte UINT16 layout.
        _fields = getMessageBodyDefinition(mesAmount >= 0x10000 ? 4 : 3);
        _fields[0].value = mesIndex;
        _fields[1].value = mesAmount;
    }

    public SetMESValueRequest(ComTax2Message generic)
    {
        super(generic);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int dataLength)
    {
        // Only lengths 3 and 4 have a layout; any other length returns null.
        if(dataLength == 3)
        {
            return new MessageField[] {
                    // MES index
                    new MessageField<Integer>(FieldType.CT2Byte, 1, 0),
                    // MES amount
                    new MessageField<Integer>(FieldType.CT2UInt16, 2, 0) };
        }
        else if(dataLength == 4)
        {
            return new MessageField[] {
                    // MES index
                    new MessageField<Integer>(FieldType.CT2Byte, 1, 0),
                    // MES amount
                    new MessageField<Integer>(FieldType.CT2UInt24, 3, 0) };
        }
        return null;
    }

    //region Get / Set

    public byte getMESIndex()
    {
        // Casts the stored object back to byte, so it expects the boxed Byte that the constructor
        // or setter stores.
        return (byte)_fields[0].value;
    }

    public void setMESIndex(byte value)
    {
        _fields[0].value = value;
    }

    public int getMESAmount()
    {
        // Unboxes the amount, which must be stored as an Integer.
        return (int)_fields[1].value;
    }

    public void setMESAmount(int value)
    {
        _fields[1].value = value;
    }

    //endregion Get / Set
}
