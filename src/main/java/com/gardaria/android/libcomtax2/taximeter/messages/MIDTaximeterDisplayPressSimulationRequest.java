/*
 * Builds the Q8 command from the PC to the taximeter, whose one body byte is the numeric value of
 * a MIDTaximeterBlocks entry. The reverse direction uses the same Q8 code in
 * MIDTaximeterDisplayPressedResponse.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.objects.MIDTaximeterBlocks;

public class MIDTaximeterDisplayPressSimulationRequest extends ComTax2Message {

    public static final String COMMAND = "Q8";

    public MIDTaximeterDisplayPressSimulationRequest(MIDTaximeterBlocks blockValue) {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
        // blockValue must not be null; its getValue result is stored as the single byte field.
        _fields[0].value = blockValue.getValue();
    }

    public MIDTaximeterDisplayPressSimulationRequest(ComTax2Message original) {
        super(original);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int version) {
        return new MessageField[]{
            new MessageField<Byte>(1, FieldType.CT2Byte, (byte) 0x00),};
    }

}
