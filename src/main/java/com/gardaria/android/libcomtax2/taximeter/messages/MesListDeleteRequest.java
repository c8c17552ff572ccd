/*
 * Builds the M8 command from the PC to the taximeter, carrying an array of index bytes supplied by
 * the caller as its only body field.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class MesListDeleteRequest extends ComTax2Message {

    public static final String COMMAND = "M8";

    public MesListDeleteRequest(byte[] indices) {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1),
                DestinationDevices.PC, DestinationDevices.TAX);
        // The array is stored by reference, not copied here.
        _fields[0].value = indices;
    }

    public MesListDeleteRequest(ComTax2Message original) {
        super(original);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int version) {
        // Declared with 0, 0 and 64 instead of a single size, with an empty array as the default.
        return new MessageField[]{
            new MessageField<byte[]>(0, 0, 64, FieldType.CT2ByteArray,
                    new byte[]{}),};
    }

}
