/*
 * Builds the "RP" request, which has no body, with the same PC-then-TAX device pair as the other
 * spooler requests, or rewraps a parsed generic message.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class PrintSpoolerStatusRequest extends ComTax2Message
{
    public static String COMMAND = "RP";

    public PrintSpoolerStatusRequest()
    {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
    }

    public PrintSpoolerStatusRequest(ComTax2Message message)
    {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int dataLength)
    {
        // Returns an empty layout whatever dataLength says, so no payload is sent or read.
        return new MessageField[]{};
    }

}
