/*
 * Builds the "E2" TSE extended status request from the PC to the taximeter, with a one-byte mode
 * body. The taximeter's reply uses the same command letters with source and destination swapped.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

import static com.gardaria.android.libcomtax2.serialization.FieldType.*;

public class TaximeterExtendedStatusTSERequest extends ComTax2Message{

    public static final String COMMAND = "E2";

    public TaximeterExtendedStatusTSERequest(byte forecastMode) {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);

        // The base constructor must already have built _fields from the definition below before
        // the mode is stored in its only slot.
        _fields[0].value = forecastMode;
    }

    public TaximeterExtendedStatusTSERequest(ComTax2Message message) {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int bodyLength) {
        MessageField fields[] = new MessageField[]{
                new MessageField<>(CT2Byte, 1, (byte)0)
        };

        return fields;
    }
}
