/*
 * Builds the "RD" request from the PC to the AITP that asks for odometer data; it has no body
 * fields.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

/**
 * Odometer data request.
 */
public class OdometerRequest extends ComTax2Message
{
    public static  String COMMAND   = "RD";

    /** ctor. */
    public OdometerRequest() { super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP); }

    public OdometerRequest(ComTax2Message baseMessage) { super(baseMessage); }

    @Override
    protected MessageField[] getMessageBodyDefinition(int fileVersion)
    {
        // The request carries nothing beyond its command.
        return new MessageField[] { };
    }
}
