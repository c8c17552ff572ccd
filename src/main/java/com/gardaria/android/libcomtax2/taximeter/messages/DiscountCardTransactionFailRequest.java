/*
 * Builds the PC-to-taximeter "C5" request reporting a failed discount card transaction. It has no
 * body fields, and the second constructor wraps a received message of this kind.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class DiscountCardTransactionFailRequest extends ComTax2Message {
    public DiscountCardTransactionFailRequest() {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
    }

    public DiscountCardTransactionFailRequest(final ComTax2Message message) {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(final int bodyLength) {
        // The empty definition leaves nothing to set before sending.
        return new MessageField[0];
    }

    public static final String COMMAND = "C5";
}
