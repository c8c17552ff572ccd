package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

/**
 * Builds the "K5" request, using the PC and AITP device arguments, which has no body. The command
 * bytes alone carry its meaning.
 */
public class KLineEnableRequest extends ComTax2Message {
    public static String COMMAND = "K5";

    public KLineEnableRequest() {
        // Both command bytes come from the ASCII characters of COMMAND.
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);
    }
    public KLineEnableRequest(ComTax2Message message)  { super(message); }
    @Override
    protected MessageField[] getMessageBodyDefinition(int index) {
        // Empty definition: no fields, so nothing follows the command bytes.
        return new MessageField[0];
    }
}
