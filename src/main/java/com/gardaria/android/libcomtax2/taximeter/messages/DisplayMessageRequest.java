/*
 * Builds the "MD" command that asks the taximeter to show text. It carries a display selector
 * byte, a size byte, and fixed-width texts for two displays, 13 body bytes in all.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class DisplayMessageRequest extends ComTax2Message
{
    public static final String COMMAND = "MD";
    
    // Constructors
    public DisplayMessageRequest(byte defaultDisplay, byte displaysCount, String textDisplay1, String textDisplay2)
    {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1),
                DestinationDevices.PC, DestinationDevices.TAX);

        // Indexes follow the layout below: 0 is the selector, 1 is the displaysCount byte that the
        // layout labels small or large, 2 is the six-character text and 3 is the five-character
        // text.
        _fields[0].value = defaultDisplay;
        _fields[1].value = displaysCount;
        _fields[2].value = textDisplay1;
        _fields[3].value = textDisplay2;
    }
    public DisplayMessageRequest(ComTax2Message message)
    {
        super(message);
    }

    // Implementation of ComTax2Message
    @Override
    protected MessageField[] getMessageBodyDefinition(int aHeaderSize)
    {
        // Widths are fixed at six characters for display 1 and five for display 2, as the defaults
        // show.
        return new MessageField[] {
                new MessageField<>(1, FieldType.CT2Byte, (byte) 0),         // Default display to show
                new MessageField<>(1, FieldType.CT2Byte, (byte) 0),         // small or large
                new MessageField<>(6, FieldType.CT2StringFixed, "000000"),  // Text of Display 1
                new MessageField<>(5, FieldType.CT2StringFixed, "00000")    // Text of Display 2
        };
    }
}
