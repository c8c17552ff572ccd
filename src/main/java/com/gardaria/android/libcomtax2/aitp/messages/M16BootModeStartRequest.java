package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

/**
 * Builds the "BE" request, sent with the PC and AITP device arguments, which has no body. The
 * command bytes alone carry its meaning.
 */
public class M16BootModeStartRequest extends ComTax2Message {
    public static String COMMAND = "BE";

    public M16BootModeStartRequest() {
        // The two ASCII characters of COMMAND give the command bytes.
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);
    }
    public M16BootModeStartRequest(ComTax2Message message)  { super(message); }
    @Override
    protected MessageField[] getMessageBodyDefinition(int index) {
        // Empty definition: the message consists of its command bytes only.
        return new MessageField[0];
    }
}
