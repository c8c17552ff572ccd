/*
 * Parses the taximeter's "B5" identifier reply, whose body is one unsigned 32-bit number, and
 * passes the message to listeners of the manager's ID event. getTaximeterID returns that number.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;

import static com.gardaria.android.libcomtax2.serialization.FieldType.*;

public class TaximeterIDResponse extends ComTax2Message implements ITaximeterMessage {

    public static final String COMMAND = "B5";

    public TaximeterIDResponse() {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);
    }

    public TaximeterIDResponse(ComTax2Message message) {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int bodyLength) {
        return new MessageField[] {
            new MessageField<>(4, CT2UInt32, (long)0)
        };
    }

    @Override
    public void fire(TaximeterManager taximeterManager) {
        taximeterManager.OnTaximeterIDResponseReceived.fire(taximeterManager, this);
    }

    @Override
    public boolean shouldFire(TaximeterManager taximeterManager) {
        // Dispatch happens only when a listener is registered for ID replies.
        return taximeterManager.OnTaximeterIDResponseReceived.getRegisteredListenersCount() > 0;
    }

    public long getTaximeterID() {
        // The UInt32 field is held in a long, so values above 2^31 - 1 stay positive. The cast
        // unboxes it and throws if the value is null.
        return (long) _fields[0].value;
    }
}
