/*
 * Represents the "X2" message from the AITP device to the PC, holding a status byte and a 32-bit
 * integer. getProgStatus builds a CanFwProgStatus from both fields on its first call and caches
 * it. fire and shouldFire connect the message to the OnCanFwProgStatusReceived listeners.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.aitp.objects.CanFwProgStatus;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;

public class CanFwProgStatusReceived extends ComTax2Message implements ITaximeterMessage
{

    public static String COMMAND = "X2";
    /**
     * Cached status, null until getProgStatus first runs.
     */
    private CanFwProgStatus _prog = null;

    public CanFwProgStatusReceived()
    {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.AITP, DestinationDevices.PC);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected MessageField[] getMessageBodyDefinition(int msgBodyLength)
    {
        return new MessageField[]{
                new MessageField<>(1, FieldType.CT2Byte, (byte) 0),
                new MessageField<>(4, FieldType.CT2Int32, 0)
        };
    }

    public CanFwProgStatusReceived(ComTax2Message msg)
    {
        super(msg);
    }

    public CanFwProgStatus getProgStatus()
    {
        // Built only once, so changes to _fields after the first call are not reflected in the
        // returned object.
        if (_prog == null)
        {
            // The casts need a Byte in field 0 and an Integer in field 1, as the defaults supply.
            _prog = new CanFwProgStatus((byte) _fields[0].value, (int) _fields[1].value);
        }
        return _prog;
    }

    @Override
    public void fire(TaximeterManager manager)
    {
        manager.OnCanFwProgStatusReceived.fire(manager, this);
    }

    @Override
    public boolean shouldFire(TaximeterManager manager)
    {
        // False when the event has no registered listeners.
        return manager.OnCanFwProgStatusReceived.getRegisteredListenersCount() > 0;
    }
}
