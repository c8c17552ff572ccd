/*
 * Builds the OQ request sent from the PC to the TAX device, whose body is a single one-byte
 * boolean flag set in the constructor and reachable through the reset-odometer getter and setter.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class OdometerRequest extends ComTax2Message {
    public static final String COMMAND = "OQ";

    public OdometerRequest(boolean RESETODO) {
        super(
                (byte)COMMAND.charAt(0),
                (byte)COMMAND.charAt(1),
                DestinationDevices.PC,
                DestinationDevices.TAX
        );
        // Index 0 is the only field in the body definition below, so this line sets the whole
        // body.
        this._fields[0].value = RESETODO;
    }

    public OdometerRequest(ComTax2Message msg) {
        super(msg);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int bodyLength) {
        return new MessageField[] {
                new MessageField(FieldType.CT2Bool, 1, false)
        };
    }

    public void setResetOdometer(boolean resetOdometer){ _fields[0].value = resetOdometer; }
    public boolean getResetOdometer(){ return (Boolean)_fields[0].value; }

}
