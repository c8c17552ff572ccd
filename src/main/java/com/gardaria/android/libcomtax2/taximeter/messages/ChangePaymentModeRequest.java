/*
 * Builds the PC-to-taximeter "CC" request, whose body is six fields laid out by
 * getMessageBodyDefinition. The four-argument constructor fills the variable slots, and the second
 * constructor wraps a message that has already been received.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class ChangePaymentModeRequest extends ComTax2Message {
    public ChangePaymentModeRequest(final String status, final String mifareGlobal, final String discountCard, final String supported) {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);

        // The arguments go only to fields 0, 2, 4 and 5. Fields 1 and 3 hold constant bytes that
        // keep their defined values, and each one sits just before the field that follows it.
        _fields[0].value = status;
        _fields[2].value = mifareGlobal;
        _fields[4].value = discountCard;
        _fields[5].value = supported;
    }

    public ChangePaymentModeRequest(final ComTax2Message message) {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(final int bodyLength) {
        return new MessageField[]{
                new MessageField<>(1, FieldType.CT2StringFixed, "0"),

                new MessageField<>(1, FieldType.CT2Byte, 0x42),
                new MessageField<>(1, 1, 20, FieldType.CT2StringNumeric, "0"),    // mifare:global

                new MessageField<>(1, FieldType.CT2Byte, 0x44),
                new MessageField<>(4, FieldType.CT2StringFixed, "0000"),                // discount

                new MessageField<>(8, FieldType.CT2StringFixed, "00000000")             // supported methods
        };
    }

    /**
     * The constructor's super call sends both characters as the two command bytes.
     */
    public static final String COMMAND = "CC";
}
