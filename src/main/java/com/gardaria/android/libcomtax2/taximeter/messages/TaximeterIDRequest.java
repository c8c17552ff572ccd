/*
 * Builds the "5B" request that the PC sends to the taximeter to ask for its identifier. The body
 * definition is empty, so any received body yields no fields.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class TaximeterIDRequest extends ComTax2Message {

    public static final String COMMAND = "5B";

    public TaximeterIDRequest() {
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
    }

    public TaximeterIDRequest(ComTax2Message message) {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int bodyLength) {
        return new MessageField[0];
    }
}
