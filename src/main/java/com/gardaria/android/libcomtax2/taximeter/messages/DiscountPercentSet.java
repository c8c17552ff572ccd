/*
 * Builds the PC-to-taximeter "DI" discount command with a one-byte discount value; the body size
 * is what sets it apart from DiscountFixedSet, which sends the same code with four bytes.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class DiscountPercentSet extends ComTax2Message
{
    public static String COMMAND = "DI";

    // Constructors
    public DiscountPercentSet(byte discVal)
    {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1),
                DestinationDevices.PC, DestinationDevices.TAX);
        // The layout has only one field, so the value goes to index 0 and makes up the whole body.
        _fields[0].value = discVal;
    }
    public DiscountPercentSet(ComTax2Message message)
    {
        super(message);
    }

    // Implementation of ComTax2Message
    @Override
    protected MessageField[] getMessageBodyDefinition(int aHeaderSize)
    {
        return new MessageField[] {
                new MessageField<>(1, FieldType.CT2Byte, 0)  // Discount Value
        };
    }
}
