/*
 * Builds the bodiless "EC" request from the PC to the taximeter, made up of the command letters
 * alone.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class ExtrasChargedRequest extends ComTax2Message
{
    public final static String COMMAND = "EC";

    public ExtrasChargedRequest()
    {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1),
                DestinationDevices.PC, DestinationDevices.TAX);
    }
    public ExtrasChargedRequest(ComTax2Message message)
    {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int aProtocolVersion)
    {
        // An empty array gives no body fields, regardless of the protocol version passed in.
        return new MessageField[0];
    }
}
