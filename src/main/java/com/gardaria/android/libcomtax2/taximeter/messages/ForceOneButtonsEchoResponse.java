/*
 * Models the Q1 echo that the TAX device sends to the PC about forced buttons. Its one-byte body
 * is decoded into a ForceOneButtons object on demand, and the message is handed to listeners of
 * the manager's OnForceOneButtonsEchoResponseReceived event.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.ForceOneButtons;

public class ForceOneButtonsEchoResponse extends ComTax2Message implements ITaximeterMessage {
    public static final String COMMAND = "Q1";

    /**
     * Null until getButtons first runs; afterwards it holds the decoded object that every later
     * call returns.
     */
    private ForceOneButtons _foButtons;

    public ForceOneButtonsEchoResponse() {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);
    }

    @SuppressWarnings("unused")
    public ForceOneButtonsEchoResponse(ComTax2Message comTax2Message) {
        super(comTax2Message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int msgBodyLength) {
        return new MessageField[]{
                new MessageField<>(1, FieldType.CT2Byte, (byte) 0),           // Buttons
        };
    }

    @Override
    public void fire(TaximeterManager taximeterManager) {
        taximeterManager.OnForceOneButtonsEchoResponseReceived.fire(taximeterManager, this);
    }

    /**
     * Returns true only when at least one listener is registered on that event, so the caller can
     * tell whether fire would reach anyone.
     */
    @Override
    public boolean shouldFire(TaximeterManager taximeterManager) {
        return taximeterManager.OnForceOneButtonsEchoResponseReceived.getRegisteredListenersCount() > 0;
    }

    /**
     * Built once from the raw byte in field 0 on the first call; later calls return the same
     * cached object even if the field changes afterwards.
     */
    public ForceOneButtons getButtons() {
        if (_foButtons == null) {
            _foButtons = new ForceOneButtons((Byte) _fields[0].value);
        }
        return _foButtons;
    }
}
