/*
 * Builds the Q7 command from the PC to the taximeter, carrying one byte supplied by the caller as
 * its only body field.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class MIDTaximeterDisplayColorSetRequest extends ComTax2Message {

    public static final String COMMAND = "Q7";

    public MIDTaximeterDisplayColorSetRequest(byte value) {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1),
                DestinationDevices.PC, DestinationDevices.TAX);
        // Replaces the 0x00 default of the only body field with value, so the byte sent is exactly
        // what the caller passed.
        _fields[0].value = value;
    }

    public MIDTaximeterDisplayColorSetRequest(ComTax2Message original) {
        super(original);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int version) {
        return new MessageField[]{
            new MessageField<Byte>(1, FieldType.CT2Byte, (byte) 0x00),};
    }

}
