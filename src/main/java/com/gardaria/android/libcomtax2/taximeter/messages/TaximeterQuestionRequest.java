/*
 * Builds the "GQ" message that the PC sends to the taximeter with a question identifier and an
 * answer identifier. Each is an unsigned 16-bit field, giving a 4-byte body.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

import static com.gardaria.android.libcomtax2.serialization.FieldType.*;

public class TaximeterQuestionRequest extends ComTax2Message {

    public static final String COMMAND = "GQ";

    public TaximeterQuestionRequest(int QuestionID, int AnswerID) {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);

        // Slot 0 is the question and slot 1 the answer, matching the definition below. Values
        // outside 0 to 65535 do not fit the 2-byte fields.
        _fields[0].value = QuestionID;
        _fields[1].value = AnswerID;
    }

    public TaximeterQuestionRequest(ComTax2Message message) {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int bodyLength) {
        return new MessageField[] {
                //Question
                new MessageField<>(2, CT2UInt16, 0),

                //Answer
                new MessageField<>(2, CT2UInt16, 0)
        };
    }
}
