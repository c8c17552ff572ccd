/*
 * Builds the "AS" request in two shapes: with no body, or with one byte carrying a voice-enabled
 * flag. The third argument to the base constructor is 0 or 1, matching the body length tested in
 * getMessageBodyDefinition.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class DisplayLedStatusRequest extends ComTax2Message
{
    public static String COMMAND = "AS";

    // Constructors
    public DisplayLedStatusRequest() {
        super((byte) COMMAND.charAt(0),
                (byte) COMMAND.charAt(1),
                0,
                DestinationDevices.PC,
                DestinationDevices.TAX);
    }

    public DisplayLedStatusRequest(boolean setVoiceEnabled) {
        super((byte) COMMAND.charAt(0),
                (byte) COMMAND.charAt(1),
                1,
                DestinationDevices.PC,
                DestinationDevices.TAX);

        // true is sent as 1 and false as 0.
        _fields[0].value = setVoiceEnabled ? (byte) 1 : (byte) 0;
    }

    public DisplayLedStatusRequest(ComTax2Message message) {
        super(message);
    }

    // Implementation of ComTax2Message
    @Override
    protected MessageField[] getMessageBodyDefinition(int bodyLength)
    {
        // Any length other than exactly 1, including 0 or anything larger, gives an empty layout,
        // so a wrapped message with a longer body exposes no fields.
        if (bodyLength == 1)
            return new MessageField[] {
                    new MessageField<>(1, FieldType.CT2Byte, 0)
            };
        else
            return new MessageField[0];
    }
}
