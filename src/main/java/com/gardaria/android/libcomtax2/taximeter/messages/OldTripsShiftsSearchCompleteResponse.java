/*
 * Represents the B0 message from the TAX device to the PC, which carries no body fields and is
 * forwarded to the manager's OnOldTripsShiftsSearchCompleteResponseReceived event. shouldFire
 * reports whether that event has listeners, so dispatch can be skipped when there are none.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;

public class OldTripsShiftsSearchCompleteResponse extends ComTax2Message implements ITaximeterMessage
{
    public static final String COMMAND = "B0";


    public OldTripsShiftsSearchCompleteResponse()
    {
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.TAX,
                DestinationDevices.PC);
    }

    public OldTripsShiftsSearchCompleteResponse(ComTax2Message msg) {
        super(msg);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int bodyLength) {

        // An empty definition means no body field is read, whatever bodyLength is.
        return new MessageField[0];
    }

    @Override
    public void fire(TaximeterManager m) {
        m.OnOldTripsShiftsSearchCompleteResponseReceived.fire(m, this);
    }

    @Override
    public boolean shouldFire(TaximeterManager m) {
        return (m.OnOldTripsShiftsSearchCompleteResponseReceived.getRegisteredListenersCount() > 0);
    }
}
