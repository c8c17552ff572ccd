/*
 * Builds the "ZC" request for firmware information from the PC to the taximeter; its body is a
 * single byte.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class FirmwareInfoRequest extends ComTax2Message
{
    public static String COMMAND = "ZC";

    // Constructors
    public FirmwareInfoRequest()
    {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1),
                DestinationDevices.PC, DestinationDevices.TAX);
    }
    public FirmwareInfoRequest(ComTax2Message message)
    {
        super(message);
    }

    // Overridden methods of class ComTax2Message
    @Override
    protected MessageField[] getMessageBodyDefinition(int aHeaderSize)
    {
        // No constructor here assigns this byte, and its declared default is 0.
        return new MessageField[] {
                new MessageField<>(1, FieldType.CT2Byte, (byte) 0)
        };
    }
}
