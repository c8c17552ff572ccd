/*
 * Builds the GG message that the PC sends to the taximeter, whose body is one byte holding the GPS
 * data period. The second constructor wraps a message that was already received, and the getter
 * and setter read and write that same byte at index 0.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class GPSDataRequest extends ComTax2Message {

    public static final String COMMAND = "GG";

    public GPSDataRequest(byte gpsDataPeriod) {

        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
        // Index 0 is the only body field defined below, so the base constructor must already have
        // allocated _fields before this write runs.
        _fields[0].value = gpsDataPeriod;

    }

    public GPSDataRequest(ComTax2Message message) {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int varSize) {

        return new MessageField[] {
                new MessageField<>   (FieldType.CT2Byte, 1, false),
        };

    }

    /*
     * G E T T E R S   A N D   S E T T E R S
     */

    public void setGPSDataPeriod(byte gpsDataPeriod) {
        _fields[0].value = gpsDataPeriod;
    }

    public byte getGPSDataPeriod() {
        // Unboxes the stored value, and the cast throws ClassCastException if the field holds
        // anything other than a Byte.
        return (Byte) _fields[0].value;
    }


}
