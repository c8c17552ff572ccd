/*
 * Builds the two-byte command, code W9, with which the PC sends a WiFi mode and a desired status
 * to the AITP.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class WiFiStatusSet extends ComTax2Message
{
    public static String COMMAND = "W9";

    public WiFiStatusSet(byte mode, byte statusDesired)
    {
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);
        // Argument order matches the body layout: mode goes to field 0 and desired status to field
        // 1.
        _fields[0].value = mode;
        _fields[1].value = statusDesired;
    }

    public WiFiStatusSet(ComTax2Message message)
    {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int index)
    {
        // Both fields are signed bytes with default 0.
        return new MessageField[] {
            new MessageField<Byte>(FieldType.CT2SByte, 1, (byte)0),
            new MessageField<Byte>(FieldType.CT2SByte, 1, (byte)0),
        };
    }
}
