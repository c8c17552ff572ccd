/*
 * Builds the LM message sent from the PC to the taximeter with no body fields, so the command code
 * alone identifies it.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class KeyUnlock extends ComTax2Message {

    public static String COMMAND = "LM";

    public KeyUnlock() {

        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);

    }

    public KeyUnlock(ComTax2Message msg) {
        super(msg);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int varSize) {

        // Returns an empty definition for every varSize.
        return new MessageField[] {};

    }

}
