/*
 * Defines a bodiless command message that the PC addresses to the AITP under the two-character
 * code UR.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class UpsStatusRequest extends ComTax2Message
{
    public static String COMMAND = "UR";

    public UpsStatusRequest()
    {
        // The two characters of COMMAND become the two command bytes, so 'U' and 'R' go out as
        // their character codes.
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);
    }

    public UpsStatusRequest(ComTax2Message message)
    {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int index)
    {
        // A zero-length definition means the message carries a header only.
        return new MessageField[0];
    }
}
