package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

/**
 * Builds the "LG" request, sent with the PC and AITP device arguments, which has no body. It asks
 * the device for a light intensity reading.
 */
public class LightIntensityRequest extends ComTax2Message {
    public static String COMMAND = "LG";

    public LightIntensityRequest() {
        // Command bytes come from the two ASCII characters of COMMAND.
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);
    }
    public LightIntensityRequest(ComTax2Message message)  { super(message); }
    @Override
    protected MessageField[] getMessageBodyDefinition(int index) {
        // An empty definition means the message has no payload.
        return new MessageField[0];
    }
}
