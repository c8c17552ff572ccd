/*
 * Decodes the X8 programming-status message that the AITP device sends to the PC during firmware
 * programming. Its one-byte body is turned into a FwProgFeedbackData on request, and the message
 * is passed to OnFwProgFeedbackReceived listeners.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.FwProgFeedbackData;

public class FwProgFeedback extends ComTax2Message implements ITaximeterMessage {

    public static String COMMAND = "X8";

    /**
     * Stays null until getProgStatus first runs, then holds the decoded status for reuse.
     */
    private FwProgFeedbackData _prog = null;

    public FwProgFeedback() {
        super((byte)COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.AITP, DestinationDevices.PC);
    }

    public FwProgFeedback(ComTax2Message comTax2Message) {
        super(comTax2Message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int msgBodyLength) {
        return new MessageField[] {
                new MessageField<>(1, FieldType.CT2Byte, (byte)0)    // programming status
        };
    }

    @Override
    public void fire(TaximeterManager taximeterManager) {
        taximeterManager.OnFwProgFeedbackReceived.fire(taximeterManager, this);
    }

    @Override
    public boolean shouldFire(TaximeterManager taximeterManager) {
        return taximeterManager.OnFwProgFeedbackReceived.getRegisteredListenersCount() > 0;
    }

    public FwProgFeedbackData getProgStatus(){
        if (_prog == null) {
            _prog = new FwProgFeedbackData();
            // Unboxes field 0 and maps the raw byte through FwProgFeedbackEnum.Value. The mapping
            // is done only once, so later calls see the first result.
            _prog.ProgStatus = FwProgFeedbackData.FwProgFeedbackEnum.Value(((Byte) _fields[0].value).byteValue());
        }

        return _prog;
    }
}
