package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

/**
 * Builds the "K4" request, using the PC and AITP device arguments, which has no body. The command
 * bytes alone carry its meaning.
 */
public class KLineDisableRequest extends ComTax2Message {
    public static String COMMAND = "K4";

    public KLineDisableRequest() {
        // Both command bytes come from the ASCII characters of COMMAND.
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);
    }
    public KLineDisableRequest(ComTax2Message message)  { super(message); }
    @Override
    protected MessageField[] getMessageBodyDefinition(int index) {
        // An empty definition means the message has no payload fields at all.
        return new MessageField[0];
    }
}
