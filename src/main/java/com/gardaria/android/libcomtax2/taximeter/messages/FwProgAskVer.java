/*
 * Builds the X6 request from the PC to the TAX device that asks for firmware version information;
 * FwProgVerAnswer is the reply under the same code.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class FwProgAskVer extends ComTax2Message {
    public static String COMMAND = "X6";

    public FwProgAskVer() {
        super((byte)COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
    }

    public FwProgAskVer(ComTax2Message comTax2Message) {
        super(comTax2Message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int msgBodyLength) {
        // The body has no fields, so the command code and device pair alone make up the request.
        return new MessageField[] {
        };
    }
}
