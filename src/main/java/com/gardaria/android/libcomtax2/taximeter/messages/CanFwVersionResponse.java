/*
 * Represents the "X0" reply from taximeter to PC, whose body is a byte array. getCanFwInfo turns
 * the raw body into a string with SerializeData.ToString, parses it into a CanFwInfo once and
 * caches the result. fire and shouldFire link the message to the OnCanFwVersionResponseReceived
 * listeners.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.aitp.objects.CanFwInfo;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.protocols.SerializeData;

public class CanFwVersionResponse extends ComTax2Message implements ITaximeterMessage
{

    public static String COMMAND = "X0";
    /**
     * Cached parse result, null until getCanFwInfo is first called.
     */
    private CanFwInfo _canVer = null;

    public CanFwVersionResponse()
    {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected MessageField[] getMessageBodyDefinition(int msgBodyLength)
    {
        return new MessageField[]
                {
                        new MessageField<>(0, 0, 12, FieldType.CT2ByteArray, new byte[0]),
                };
    }

    public CanFwVersionResponse(ComTax2Message msg)
    {
        super(msg);
    }


    public CanFwInfo getCanFwInfo()
    {
        // The body is parsed only on the first call, and later calls return the same object.
        if (_canVer == null)
        {
            // Works from getBody() rather than a field value, so the parser sees the raw body
            // bytes.
            String parserstr = SerializeData.ToString(getBody());
            _canVer = new CanFwInfo(parserstr);
        }
        return _canVer;
    }

    @Override
    public void fire(TaximeterManager manager)
    {
        manager.OnCanFwVersionResponseReceived.fire(manager,this);
    }

    @Override
    public boolean shouldFire(TaximeterManager manager)
    {
        // False when the event has no registered listeners.
        return manager.OnCanFwVersionResponseReceived.getRegisteredListenersCount() > 0;
    }
}
