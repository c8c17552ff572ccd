/*
 * Builds the "I0" request sent from the PC to the taximeter for the reader's extended status. The
 * body is empty, so only the command bytes and device addresses are sent.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class TIMReaderExtendedStatusRequest extends ComTax2Message {
    public static final String COMMAND = "I0";

    public TIMReaderExtendedStatusRequest()
    {
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
    }

    public TIMReaderExtendedStatusRequest(ComTax2Message msg)
    {
        super(msg);
    }


    @Override
    protected MessageField[] getMessageBodyDefinition(int length)
    {
        // No body fields for any length, so the body stays empty.
        return new MessageField[]{};
    }
}
