/*
 * Builds the "RR" request from the PC to the AITP that resets the odometer; it has no body fields.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

/**
 * Odometer reset request.
 */
public class OdometerResetRequest extends ComTax2Message
{
    public static  String COMMAND       = "RR";

    /** ctor. */
    public OdometerResetRequest() { super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP); }

    public OdometerResetRequest(ComTax2Message baseMessage) { super(baseMessage); }

    @Override
    protected MessageField[] getMessageBodyDefinition(int fileVersion)
    {
        // The request carries nothing beyond its command.
        return new MessageField[] {};
    }
}
