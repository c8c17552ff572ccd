/*
 * Builds the RT request, with PC then TAX as devices, whose only body field is the one-byte trip
 * number given to the first constructor.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class TripDetailsRequest extends ComTax2Message {
    public static String COMMAND = "RT";

    public TripDetailsRequest(byte tripNumber) {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
        // Replaces the (byte) 0 default of that field.
        _fields[0].value = tripNumber;
    }

    public TripDetailsRequest(ComTax2Message msg) {
        super(msg);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int bodyLen) {
        return new MessageField[]{new MessageField(FieldType.CT2Byte, 1, (byte) 0),};
    }
}
