/*
 * Builds the "I2" request sent from the PC to the taximeter for its public key. The body
 * definition is empty, so only the command bytes and device addresses make up the message.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class TIMPublicKeyRequest extends ComTax2Message {
    public static final String COMMAND = "I2";

    public TIMPublicKeyRequest()
    {
        // The two characters of COMMAND become the two command bytes, and the devices are given as
        // PC then TAX, the reverse of the response classes.
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
    }

    public TIMPublicKeyRequest(ComTax2Message msg)
    {
        super(msg);
    }


    @Override
    protected MessageField[] getMessageBodyDefinition(int length)
    {
        // No body fields for any length, so nothing is parsed from or written into the body.
        return new MessageField[]{};
    }
}
