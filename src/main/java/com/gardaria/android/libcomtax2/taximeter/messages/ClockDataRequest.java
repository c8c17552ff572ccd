/*
 * Builds the PC-to-taximeter "CR" clock request, whose one-byte boolean body says whether seconds
 * are wanted; askSeconds and setAskSeconds read and write that same field.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class ClockDataRequest extends ComTax2Message {
    public static final String COMMAND = "CR";

    public ClockDataRequest() {
        // The no-argument form asks for seconds, so a new request differs from the body
        // definition's default of false.
        this(true);
    }

    public ClockDataRequest(boolean askForSeconds) {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);

        _fields[0].value = askForSeconds;
    }

    public ClockDataRequest(final ComTax2Message message) {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(final int bodyLength) {
        return new MessageField[]{
                new MessageField<>(FieldType.CT2Bool, 1, false)       // ask for seconds
        };
    }

    public boolean askSeconds() {
        // The cast unboxes whatever Boolean the field holds, whether it was set here or parsed
        // from a received body.
        return (boolean) _fields[0].value;
    }

    public void setAskSeconds(boolean askSeconds) {
        _fields[0].value = askSeconds;
    }
}
