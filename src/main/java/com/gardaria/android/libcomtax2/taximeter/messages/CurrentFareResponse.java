/*
 * Reads the taximeter's "MF" message, whose body is a single eight-character unsigned number
 * holding the current fare. fire passes the message to the manager's current-fare event, and
 * shouldFire reports whether that event has listeners.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;

public class CurrentFareResponse extends ComTax2Message implements ITaximeterMessage {
    public CurrentFareResponse() {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);
    }

    public CurrentFareResponse(final ComTax2Message message) {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(final int bodyLength) {
        return new MessageField[]{
                new MessageField<>(FieldType.CT2UintString, 8, 0)     // current fare
        };
    }

    @Override
    public void fire(final TaximeterManager replySender) {
        replySender.OnCurrentFareResponseReceived.fire(replySender, this);
    }

    public long getCurrentFareAmount() {
        // The value is unboxed from the Long the field holds, so the amount comes in whatever
        // units the taximeter sends, with no scaling here.
        return (Long) _fields[0].value;
    }

    @Override
    public boolean shouldFire(TaximeterManager replySender) {
        // True only when at least one listener is registered on the current-fare event.
        return replySender.OnCurrentFareResponseReceived.getRegisteredListenersCount() > 0;
    }

    public static final String COMMAND = "MF";
}
