/*
 * Defines the RG message sent from the PC to the taximeter. It has no body fields, so only the
 * command code and the devices identify it.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class GeneralInfoRequest extends ComTax2Message {

    public static String COMMAND = "RG";

    public GeneralInfoRequest() {

        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);

    }

    public GeneralInfoRequest(ComTax2Message comTax2Message) {
        super(comTax2Message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int varSize) {

        // Returns an empty definition whatever varSize is passed.
        return new MessageField[] {};

    }

}
