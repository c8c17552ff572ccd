/*
 * Builds the "X0" request from PC to taximeter, which has an empty body. CanFwVersionResponse
 * handles the reply under the same command code.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class CanFwVersionRequest extends ComTax2Message
{
    public static String COMMAND = "X0";

    public CanFwVersionRequest()
    {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected MessageField[] getMessageBodyDefinition(int msgBodyLength)
    {
        // Empty definition: the request carries no body fields.
        return new MessageField[]
                {
                };
    }

    public CanFwVersionRequest(ComTax2Message msg)
    {
        super(msg);
    }
}
