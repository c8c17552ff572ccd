/*
 * Builds the "AS" request from the PC to the taximeter with an empty body, the same command and
 * body as the no-argument form of DisplayLedStatusRequest.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class DisplayExtendedStatusRequest extends ComTax2Message
{
    public static String COMMAND = "AS";

    // Constructors
    public DisplayExtendedStatusRequest()
    {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1),
                DestinationDevices.PC, DestinationDevices.TAX);
    }
    public DisplayExtendedStatusRequest(ComTax2Message message)
    {
        super(message);
    }

    // Overridden methods of ComTax2Message
    @Override
    protected MessageField[] getMessageBodyDefinition(int aHeaderSize)
    {
        // An empty array gives no body fields, so the message is the header and command letters
        // alone, whatever size is passed in.
        return new MessageField[0];
    }
}
