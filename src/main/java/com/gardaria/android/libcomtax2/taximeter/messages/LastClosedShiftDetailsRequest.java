/*
 * Builds the body-less RS request from the two command bytes of COMMAND, addressed PC then TAX;
 * the second constructor wraps a generic message that has already been received instead.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class LastClosedShiftDetailsRequest extends ComTax2Message {

    public static String COMMAND = "RS";

    public LastClosedShiftDetailsRequest()
    {
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1),
                DestinationDevices.PC, DestinationDevices.TAX);
    }

    public LastClosedShiftDetailsRequest(ComTax2Message msg)
    {
        super(msg);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int bodyLength) {
        // An empty definition means nothing follows the command and addressing, so there is no
        // body to write or parse.
        return new MessageField[0];
    }
}
