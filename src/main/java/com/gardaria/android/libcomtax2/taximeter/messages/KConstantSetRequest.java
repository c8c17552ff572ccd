/*
 * Builds the AU message that sends a K constant from the PC to the taximeter as one signed 32-bit
 * field.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class KConstantSetRequest extends ComTax2Message {

    public static final String COMMAND = "AU";

    public KConstantSetRequest(int kConstant) {

        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
        _fields[0].value = kConstant;

    }

    public KConstantSetRequest(ComTax2Message message) {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int varSize) {

        // 1000 is only the field's default, and the first constructor overwrites it with
        // kConstant.
        return new MessageField[] {
                new MessageField<Integer>   (4, FieldType.CT2Int32, 1000)
        };

    }

}
