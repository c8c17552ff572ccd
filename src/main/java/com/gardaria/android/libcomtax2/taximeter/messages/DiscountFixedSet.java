/*
 * Builds the PC-to-taximeter "DI" discount command, which carries a fixed discount amount as a
 * four-byte unsigned value; DiscountPercentSet uses the same code but has a one-byte body.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class DiscountFixedSet extends ComTax2Message
{
    public static String COMMAND = "DI";

    // Constructors
    public DiscountFixedSet(long discVal)
    {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1),
                DestinationDevices.PC, DestinationDevices.TAX);
        // A long is stored because a four-byte unsigned field can reach 4,294,967,295, which is
        // beyond the int range.
        _fields[0].value = discVal;
    }
    public DiscountFixedSet(ComTax2Message message)
    {
        super(message);
    }

    // Implementation of ComTax2Message
    @Override
    protected MessageField[] getMessageBodyDefinition(int aHeaderSize)
    {
        return new MessageField[] {
                new MessageField<>(4, FieldType.CT2UInt32, (long) 0)   // Discount Value
        };
    }
}
