/*
 * Builds the KX message that sends a KeyMapping from the PC to the taximeter as five one-byte
 * values. The constructor copies entries 0 to 4 of getKeyMappingValues into the fields in order.
 * The mapping must therefore supply at least five values, in the same order as the fields in
 * getMessageBodyDefinition.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.objects.KeyMapping;

public class KeyMappingRequest extends ComTax2Message {

    public static final String COMMAND = "KX";

    public KeyMappingRequest(KeyMapping keyMapping) {

        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);

        // If the array has fewer than five entries, one of these lines throws
        // ArrayIndexOutOfBoundsException.
        _fields[0].value = keyMapping.getKeyMappingValues()[0].getValue();
        _fields[1].value = keyMapping.getKeyMappingValues()[1].getValue();
        _fields[2].value = keyMapping.getKeyMappingValues()[2].getValue();
        _fields[3].value = keyMapping.getKeyMappingValues()[3].getValue();
        _fields[4].value = keyMapping.getKeyMappingValues()[4].getValue();

    }

    public KeyMappingRequest(ComTax2Message comTax2Message) {
        super(comTax2Message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int varSize) {

        // The field positions here are the indices the constructor fills, one byte per mapped key
        // function.
        return new MessageField[] {
                new MessageField<Byte>(1, FieldType.CT2Byte, (byte) 0),  // bHorn
                new MessageField<Byte>(1, FieldType.CT2Byte, (byte) 0),  // bRadioOn
                new MessageField<Byte>(1, FieldType.CT2Byte, (byte) 0),  // bRadioChangeStation
                new MessageField<Byte>(1, FieldType.CT2Byte, (byte) 0),  // bJob
                new MessageField<Byte>(1, FieldType.CT2Byte, (byte) 0),  // bDistrZone
        };

    }

}
