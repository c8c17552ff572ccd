/*
 * Represents the Q8 message from the taximeter to the PC, which shares its command code with the
 * press simulation request but reverses the device pair. Its single byte is turned back into a
 * MIDTaximeterBlocks entry, and the manager uses shouldFire and fire with
 * OnMIDTaximeterDisplayPressedResponseReceived to skip or deliver the message.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.MIDTaximeterBlocks;

public class MIDTaximeterDisplayPressedResponse extends ComTax2Message implements ITaximeterMessage {

    public static final String COMMAND = "Q8";
    private MIDTaximeterBlocks _pressedBlock;

    public MIDTaximeterDisplayPressedResponse() {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);
    }

    public MIDTaximeterDisplayPressedResponse(ComTax2Message original) {
        super(original);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int version) {
        return new MessageField[]{
            new MessageField<Integer>(1, FieldType.CT2Byte, 0),};
    }

    @Override
    public void fire(TaximeterManager manager) {
        manager.OnMIDTaximeterDisplayPressedResponseReceived.fire(manager, this);
    }

    @Override
    public boolean shouldFire(TaximeterManager manager) {
        return (manager.OnMIDTaximeterDisplayPressedResponseReceived.getRegisteredListenersCount() > 0);
    }

    /**
     * Reads the field through Number.byteValue, so any numeric type stored there works, then maps
     * it with MIDTaximeterBlocks.getValue on the first call and caches the result.
     */
    public MIDTaximeterBlocks getPressedBlock() {
        if (_pressedBlock == null) {
            _pressedBlock = MIDTaximeterBlocks.getValue(((Number) _fields[0].value).byteValue());
        }
        return _pressedBlock;
    }

}
