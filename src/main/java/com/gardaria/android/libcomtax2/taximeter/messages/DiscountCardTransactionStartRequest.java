/*
 * Builds the PC-to-taximeter "C4" command, whose single body byte is chosen by the caller, and can
 * also rebuild the command from an already assembled ComTax2Message through the base constructor.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class DiscountCardTransactionStartRequest extends ComTax2Message
{
    public static final String COMMAND = "C4";
    
    // Constructors
    public DiscountCardTransactionStartRequest(byte COMMAND_KEY)
    {
        // Each character of COMMAND is cast to one byte, so the code has to stay two ASCII
        // characters; only the first two characters are ever read.
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1),
                DestinationDevices.PC, DestinationDevices.TAX);
        // The layout below has only this one field, so the caller's byte lands at index 0.
        _fields[0].value = COMMAND_KEY;
    }
    public DiscountCardTransactionStartRequest(ComTax2Message message)
    {
        super(message);
    }

    // Implementation of ComTax2Message
    @Override
    protected MessageField[] getMessageBodyDefinition(int aHeaderSize)
    {
        return new MessageField[] {
                new MessageField<>(1, FieldType.CT2Byte, (byte) 0)  // Enable/Disable card authorization
        };
    }
}
