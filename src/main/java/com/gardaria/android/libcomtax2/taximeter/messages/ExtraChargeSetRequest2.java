/*
 * Builds the "EK" command, a two-byte form of the extra charge request that names the extra by id
 * and gives the mode byte but carries no amount.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class ExtraChargeSetRequest2 extends ComTax2Message {

    public final static String COMMAND = "EK";

    public ExtraChargeSetRequest2(byte extraId, boolean mode){
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1),
                DestinationDevices.PC, DestinationDevices.TAX);
        // The first field is the extra fee id.
        _fields[0].value = extraId;
        // Same mapping as ExtraChargeSetRequest: true becomes 0 and false becomes 1.
        if(mode)
            _fields[1].value = (byte) 0;
        else
            _fields[1].value = (byte) 1;
    }

    public ExtraChargeSetRequest2(ComTax2Message message){
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int aProtocolVersion){
        // Two single-byte fields, so the body is always two bytes long.
        return new MessageField[]{
                new MessageField<>(FieldType.CT2Byte, 1, 0),    // id of extra fee
                new MessageField<>(FieldType.CT2Byte, 1, 0),    // set or add direct value
        };
    }
}
