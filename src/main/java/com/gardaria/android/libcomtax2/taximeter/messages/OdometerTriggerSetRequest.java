/*
 * Builds the TO request from the PC to the TAX device. Its body is a 16-bit unsigned trigger time
 * followed by a one-byte boolean reset flag, and each value has its own getter and setter.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class OdometerTriggerSetRequest extends ComTax2Message {
    public static final String COMMAND = "TO";

    public OdometerTriggerSetRequest(boolean RESETODO, int TRIGGERSPEEDTIME) {
        super(
                (byte)COMMAND.charAt(0),
                (byte)COMMAND.charAt(1),
                DestinationDevices.PC,
                DestinationDevices.TAX
        );
        // The constructor takes the flag first, but the body stores the time at index 0 and the
        // flag at index 1, so these indexes follow the body order, not the parameter order.
        _fields[0].value = TRIGGERSPEEDTIME;
        _fields[1].value = RESETODO;

    }

    public OdometerTriggerSetRequest(ComTax2Message msg) {
        super(msg);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int bodyLength) {
        return new MessageField[] {
                new MessageField(FieldType.CT2UInt16, 2, 0),
                new MessageField(FieldType.CT2Bool, 1, false)
        };
    }

    public void setTriggerTime(int triggerTime){ _fields[0].value = triggerTime;}
    public int getTriggerTime(){ return ((Integer)_fields[0].value); }

    public void setResetOdometer(boolean resetOdometer){ _fields[1].value = resetOdometer; }
    public boolean getResetOdometer(){ return (Boolean)_fields[1].value; }


}
