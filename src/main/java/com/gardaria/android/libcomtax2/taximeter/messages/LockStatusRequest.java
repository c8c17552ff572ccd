/*
 * Builds the V5 lock-status query, which has no body fields and is addressed PC then TAX; the
 * second constructor wraps a generic message that has already been received.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class LockStatusRequest extends ComTax2Message {
    public final static String COMMAND = "V5";

    public LockStatusRequest() {
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1),
                DestinationDevices.PC, DestinationDevices.TAX);
    }

    public LockStatusRequest(ComTax2Message msg) {
        super(msg);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int bodyLength) {
        // No fields are declared, so nothing follows the command bytes.
        return new MessageField[] {
        };
    }
}
