/*
 * Reads the taximeter's "C0" discount-card feedback, a one-byte body that getDiscountCardFeedback
 * maps to a DiscountCardFeedback value. fire passes the message to the manager's feedback event,
 * and shouldFire reports whether that event has listeners.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.DiscountCardFeedback;

public class DiscountCardTransactionFeedbackResponse extends ComTax2Message implements ITaximeterMessage {
    public DiscountCardTransactionFeedbackResponse() {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);
    }

    public DiscountCardTransactionFeedbackResponse(final ComTax2Message message) {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(final int bodyLength) {
        return new MessageField[]{
                new MessageField<>(1, FieldType.CT2Byte, 0)
        };
    }

    public DiscountCardFeedback getDiscountCardFeedback() {
        // The stored byte is cast and looked up through DiscountCardFeedback.getValue, so the
        // mapping from codes to feedback values is decided there, not in this class.
        return DiscountCardFeedback.getValue((byte) _fields[0].value);
    }

    @Override
    public void fire(TaximeterManager replySender) {
        replySender.OnDiscountCardTransactionFeedbackResponseReceived.fire(replySender, this);
    }

    @Override
    public boolean shouldFire(TaximeterManager replySender) {
        // True only when at least one listener is registered on the feedback event.
        return replySender.OnDiscountCardTransactionFeedbackResponseReceived.getRegisteredListenersCount() > 0;
    }

    public static final String COMMAND = "C0";
}
