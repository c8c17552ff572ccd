/*
 * Builds the "CR" clock query from the PC to the AITP device, with one boolean field that
 * askSeconds and setAskSeconds read and write.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class ClockDataRequest extends ComTax2Message {
    public final static String COMMAND = "CR";

    public ClockDataRequest()
    {
        // The no-argument form asks for seconds by default.
        this(true);
    }

    public ClockDataRequest(boolean askSeconds) {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);
        // Stored at index 0, the only body field, replacing the false default that
        // getMessageBodyDefinition gives it.
        _fields[0].value = askSeconds;
    }

    public ClockDataRequest(ComTax2Message message) {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int version) {
        return new MessageField[]
                {
                        new MessageField<Boolean>(FieldType.CT2Bool, 1, false) //AskSeconds
                };
    }

    public boolean askSeconds() {
        // This is an unboxing cast, so the field must hold a Boolean.
        return (boolean) _fields[0].value;
    }

    public void    setAskSeconds(boolean askSeconds) {
        _fields[0].value = askSeconds;
    }
}
