/*
 * Wraps one EventData so it can travel as an IPC object. The byte layout is left to EventData's
 * static Serialize and DeSerialize, and any exception they throw becomes a false result.
 */
package com.gardaria.protocols.MeritSystem;

import com.gardaria.protocols.ComTax5.IPC.IIPCSerializableObject;
import com.gardaria.protocols.Utils.RefArray;

final class DrivingStyleEventData implements IIPCSerializableObject
{
    EventData _Event = new EventData();
    public EventData EventGet(){return _Event;}
    
    public DrivingStyleEventData()
    {
        super();
    }    
    
    @Override
    public String toString()
    {
        return super.toString() + String.format(" %s: %s ms %s max %s", _Event.DrivingEventTypeGet(), _Event.EventLengthGet(),  _Event.MaxValueGet(),  _Event.EventEndingTimeGet());
    }

    @Override
    public boolean DeSerialize( byte[] packet)
    {
        try
        {
            // _Event is replaced only after parsing returns, so a failed parse leaves the previous
            // event in place.
            _Event = EventData.DeSerialize(packet);
            return true;
        }
        catch(Exception ex )
        {
            return false;
        }    
    }

    @Override
    public boolean Serialize( RefArray packet)
    {
        try
        {
            // A default-constructed event has no type or ending time, so serializing it throws and
            // this returns false.
            packet.V = EventData.Serialize(_Event);
            return true;
        }
        catch(Exception ex )
        {
            return false;
        }
    }

    @Override
    public int BuffLenGet()
    {
        return 0; //no fixed buffer length
    } 
}
