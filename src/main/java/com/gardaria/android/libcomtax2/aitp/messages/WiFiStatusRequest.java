/*
 * Defines the bodiless request, code W7, that the PC sends to the AITP to ask for WiFi status.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class WiFiStatusRequest extends ComTax2Message
{
    public static String COMMAND = "W7";

    public WiFiStatusRequest()
    {
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);
    }

    public WiFiStatusRequest(ComTax2Message message)
    {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int index)
    {
        // An empty definition leaves the message with no body fields, so only the header is sent.
        return new MessageField[0];
    }
}
