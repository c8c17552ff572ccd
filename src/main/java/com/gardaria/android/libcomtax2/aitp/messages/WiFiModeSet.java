/*
 * Builds a one-byte command, code WA, that the PC sends to the AITP to set a WiFi mode.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class WiFiModeSet extends ComTax2Message
{
    public static String COMMAND = "WA";
    public WiFiModeSet(byte mode)
    {
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);
        // Writing field 0 right after super relies on the base constructor having set up _fields;
        // the byte is stored unchanged.
        _fields[0].value = mode;
    }
    public WiFiModeSet(ComTax2Message message)
    {
        super(message);
    }
    @Override
    protected MessageField[] getMessageBodyDefinition(int index)
    {
        // A single signed-byte field, default 0, holds the mode.
        return new MessageField[] {
            new MessageField<Byte>(FieldType.CT2SByte, 1, (byte)0)
        };
    }
}
