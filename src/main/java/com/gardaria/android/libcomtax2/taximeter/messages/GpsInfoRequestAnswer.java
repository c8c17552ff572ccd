/*
 * Builds the GS answer that the PC sends to the taximeter. Its 9-byte body holds an answer-type
 * byte, then a byte count and a byte offset as unsigned 32-bit values.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class GpsInfoRequestAnswer extends ComTax2Message {

    public static final String COMMAND = "GS";

    public GpsInfoRequestAnswer(byte answerType, int byteCount, int byteOffset) {

        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
        // The writes follow the field order below: type, then count, then offset.
        _fields[0].value = answerType;
        _fields[1].value = byteCount;
        _fields[2].value = byteOffset;

    }

    public GpsInfoRequestAnswer(ComTax2Message message) {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int varSize) {

        return new MessageField[] {
                new MessageField<Byte>   (1, FieldType.CT2Byte,   (byte) 0),
                new MessageField<Long>   (4, FieldType.CT2UInt32, 0L),
                new MessageField<Long>   (4, FieldType.CT2UInt32, 0L)
        };

    }

}
