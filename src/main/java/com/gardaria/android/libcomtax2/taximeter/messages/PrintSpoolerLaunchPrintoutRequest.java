/*
 * Builds the "SP" request, which has no body and uses the PC then TAX device codes, or rewraps an
 * already parsed generic message as this type.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class PrintSpoolerLaunchPrintoutRequest extends ComTax2Message
{
    public static String COMMAND = "SP";

    public PrintSpoolerLaunchPrintoutRequest()
    {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
    }

    public PrintSpoolerLaunchPrintoutRequest(ComTax2Message message)
    {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int dataLength)
    {
        // There are no body fields whatever dataLength is, so the message carries only its two
        // command bytes, 'S' and 'P'.
        return new MessageField[]{};
    }

}
