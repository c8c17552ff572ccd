/*
 * Builds the "W1" request from the PC to the AITP that starts a 1-Wire scan. It has no body
 * fields, so only the command is carried.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

/**
 * Request to start 1-Wire scan.
 */
public class OneWireScanStartRequest extends ComTax2Message
{
    public static  String COMMAND = "W1";

    /**
     * Initializes a new instance of OneWireScanStartRequest class.
     */
    public OneWireScanStartRequest() { super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP); }

    public OneWireScanStartRequest(ComTax2Message baseMessage) { super(baseMessage); }

    @Override
    protected MessageField[] getMessageBodyDefinition(int fileVersion)
    {
        // The request has no parameters beyond its command.
        return new MessageField[] { };
    }
}
