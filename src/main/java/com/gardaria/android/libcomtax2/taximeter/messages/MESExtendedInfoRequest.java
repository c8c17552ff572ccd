/*
 * Builds the M5 command from the PC to the taximeter, carrying a one-byte message version supplied
 * by the caller as its only body field.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class MESExtendedInfoRequest extends ComTax2Message {

    public static String COMMAND = "M5";

    public MESExtendedInfoRequest(byte messageVer) {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1),
                DestinationDevices.PC, DestinationDevices.TAX);
        // Overwrites the default 0 of the single body field with messageVer, so the request goes
        // out with the caller's version rather than the definition's default.
        _fields[0].value = messageVer;
    }

    public MESExtendedInfoRequest(ComTax2Message original) {
        super(original);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int version) {
        return new MessageField[]{
            new MessageField<Integer>(1, FieldType.CT2Byte, 0),// MesMessageVer
        };
    }

}
