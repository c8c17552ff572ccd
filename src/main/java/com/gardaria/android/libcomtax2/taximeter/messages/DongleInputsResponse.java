/*
 * Wraps the taximeter's "IO" reply, which carries one byte of dongle input state, passes it to
 * OnDongleInputsReceived listeners, and turns that byte into a DongleInputs object on request. The
 * object is built lazily and cached, so it reflects the field as it stood on the first call.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.DongleInputs;

public class DongleInputsResponse extends ComTax2Message implements ITaximeterMessage
{
    public static final String COMMAND = "IO";

    // Private fields
    private DongleInputs _din;

    // Constructors
    public DongleInputsResponse()
    {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1),
                DestinationDevices.TAX, DestinationDevices.PC);
    }

    public DongleInputsResponse(ComTax2Message message)
    {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int aHeaderSize)
    {
        // A single byte with a Byte default of 0 is the whole body.
        return new MessageField[] {
                new MessageField<>(1, FieldType.CT2Byte, (byte)0x00)
        };
    }

    @Override
    public void fire(TaximeterManager taximeterManager)
    {
        taximeterManager.OnDongleInputsReceived.fire(taximeterManager, this);
    }

    @Override
    public boolean shouldFire(TaximeterManager taximeterManager)
    {
        // Returns true only while OnDongleInputsReceived has one or more registered listeners.
        return taximeterManager.OnDongleInputsReceived.getRegisteredListenersCount() > 0;
    }
    
    public DongleInputs getDongleInputs()
    { 
        if (_din == null)
        {
            // The field value is unboxed through a Byte cast, matching the Byte default in the
            // layout; the first call creates the object and stores it for reuse.
            _din = new DongleInputs((Byte) _fields[0].value);
        }
        return _din;
    }
}
