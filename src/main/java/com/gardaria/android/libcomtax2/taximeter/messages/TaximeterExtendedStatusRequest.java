/*
 * Builds the "RB" request that the PC sends to the taximeter to ask for its extended status. The
 * body is one byte carrying a mode value, which is 0 when the no-argument constructor is used.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

import static com.gardaria.android.libcomtax2.serialization.FieldType.*;

public class TaximeterExtendedStatusRequest extends ComTax2Message {

    public static final String COMMAND = "RB";

    public TaximeterExtendedStatusRequest() {
        this((byte)0);
    }

    public TaximeterExtendedStatusRequest(byte forecastMode) {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);

        // The base constructor must already have built _fields from the body definition below,
        // because the mode is written straight into its only slot.
        _fields[0].value = forecastMode;
    }

    public TaximeterExtendedStatusRequest(ComTax2Message message){
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int bodyLength) {
        // The body is one 1-byte field, so the same layout is used whatever bodyLength is.
        MessageField fields[] = new MessageField[]{
                new MessageField<>(CT2Byte, 1, (byte)0)
        };

        return fields;
    }
}
