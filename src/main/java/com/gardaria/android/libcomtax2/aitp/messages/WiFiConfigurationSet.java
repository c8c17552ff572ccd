package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

/**
 * PC-to-AITP request that sets the WiFi mode, network name and password. SSID and password take
 * 32 bytes each, the sizes WiFiStatusResponse reports them in; longer values are cut.
 */
public class WiFiConfigurationSet extends ComTax2Message
{
    public static String COMMAND = "W8";

    public WiFiConfigurationSet(byte mode, String ssid, String password)
    {
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);
        _fields[0].value = mode;
        _fields[1].value = ssid;
        _fields[2].value = password;
    }

    public WiFiConfigurationSet(ComTax2Message message)
    {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int index)
    {
        return new MessageField[] {
            new MessageField<Byte>(FieldType.CT2SByte, 1, (byte)0),
            new MessageField<String>(32, FieldType.CT2StringFixed, ""),
            new MessageField<String>(32, FieldType.CT2StringFixed, ""),
        };
    }
}
