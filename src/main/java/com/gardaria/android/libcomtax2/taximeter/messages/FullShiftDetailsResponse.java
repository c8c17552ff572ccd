/*
 * Decodes the SF reply in which the TAX device reports full shift details to the PC. The body
 * layout is five header fields followed by 90 four-byte counters. The message is dispatched to
 * OnFullShiftDetailsResponseReceived listeners, and getFullShiftDetails wraps the parsed fields in
 * a FullShiftDetailsComplete on first use.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.FullShiftDetails;
import com.gardaria.android.libcomtax2.taximeter.objects.FullShiftDetailsComplete;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class FullShiftDetailsResponse extends ComTax2Message implements ITaximeterMessage {

    public static final String COMMAND = "SF";

    private FullShiftDetails _shiftDetails;

    public FullShiftDetailsResponse() {
        super((byte)COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);
    }

    public FullShiftDetailsResponse(ComTax2Message comTax2Message) {
        super(comTax2Message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int msgBodyLength) {

        // The layout is fixed and ignores msgBodyLength. By declared sizes the header takes 4 + 10
        // + 8 + 12 + 12 = 46 bytes, and its two 12-byte fields hold dates in the 8_4 text format.
        List<MessageField> msgFields = new ArrayList<MessageField>();
        msgFields.add(new MessageField<>(4, FieldType.CT2UintString, 0L));
        msgFields.add(new MessageField<>(10, FieldType.CT2StringFixed, "0000000000"));
        msgFields.add(new MessageField<>(8, FieldType.CT2UintString, 0L));
        msgFields.add(new MessageField<>(12, FieldType.CT2DateTextFormat8_4, new GregorianCalendar()));
        msgFields.add(new MessageField<>(12, FieldType.CT2DateTextFormat8_4, new GregorianCalendar()));

        // Starting at 5 keeps the loop index equal to the field's position: indices 5 to 94 add 90
        // unsigned 32-bit fields, giving 95 fields and 46 + 360 = 406 bytes in total.
        for (int index = 5; index < 95; ++index)
            msgFields.add(new MessageField<>(4, FieldType.CT2UInt32, 0L));

        return msgFields.toArray(new MessageField[0]);
    }

    @Override
    public void fire(TaximeterManager taximeterManager) {
        taximeterManager.OnFullShiftDetailsResponseReceived.fire(taximeterManager, this);
    }

    @Override
    public boolean shouldFire(TaximeterManager taximeterManager) {
        return taximeterManager.OnFullShiftDetailsResponseReceived.getRegisteredListenersCount() > 0;
    }

    /**
     * The declared return type is FullShiftDetails, but the instance built here is a
     * FullShiftDetailsComplete over all 95 fields, and it is cached after the first call.
     */
    public FullShiftDetails getFullShiftDetails() {
        if (_shiftDetails == null)
            _shiftDetails = new FullShiftDetailsComplete(_fields);

        return _shiftDetails;
    }
}
