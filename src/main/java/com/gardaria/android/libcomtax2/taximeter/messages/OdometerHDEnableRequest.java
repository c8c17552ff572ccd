/*
 * Builds the A2 command from the PC to the taximeter, carrying one value supplied by the caller in
 * a 4-byte unsigned field.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class OdometerHDEnableRequest extends ComTax2Message {

    public static final String COMMAND = "A2";

    public OdometerHDEnableRequest(long data) {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1),
                DestinationDevices.PC, DestinationDevices.TAX);
        // data is a long, so the full unsigned 32-bit range of 0 to 4294967295 fits without going
        // negative.
        _fields[0].value = data;
    }

    public OdometerHDEnableRequest(ComTax2Message original) {
        super(original);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int version) {
        return new MessageField[]{
            new MessageField<Long>(4, FieldType.CT2UInt32, 0L),};
    }

}
