/*
 * Builds the BU request from the PC to the TAX device; it carries only the command and addressing,
 * since its body definition below holds no fields.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class OnCallStatusClearRequest extends ComTax2Message {

    public static final String COMMAND = "BU";

    public OnCallStatusClearRequest(){
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
    }

    public OnCallStatusClearRequest(ComTax2Message msg) {
        super(msg);
    }


    @Override
    protected MessageField[] getMessageBodyDefinition(int bodyLength) {
        return new MessageField[0];
    }
}
