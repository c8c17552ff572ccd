/*
 * Holds per-kind counts of driving events and the time of the last one, and reads or writes them
 * as a fixed 24-byte record at a shared offset. Callers pass a RefInt that each method moves past
 * the record, so several records can be packed back to back in one buffer. Dates are converted
 * between Java epoch milliseconds and the ticks form through Utilities.
 */
package com.gardaria.protocols.MeritSystem;

import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.RefInt;
import com.gardaria.protocols.Utils.Utilities;

import java.util.Date;

public class DrivingStyleStatistics
{
    /**
     * Five kinds are counted in shorts and crashes in a byte. The total adds them as int, so it
     * cannot wrap even when every short is at its maximum.
     */
    short _eventAcceleration;
    short _eventBraking;
    short _eventTurning;
    short _eventSwerve;
    short _eventOverSpeed;
    byte _eventCrash;
    /**
     * Holds the construction time until DeSerialize overwrites it.
     */
    Date _lastEventDateTime = new Date();

    /// Number of acceleration events
    public short EventAccelerationGet(){return _eventAcceleration;}
    /// Number of braking events
    public short EventBrakingGet(){return _eventBraking;}
    /// Number of turning events
    public short EventTurningGet(){return _eventTurning;}
    /// Number of Swerve events
    public short EventSwerveGet(){return _eventSwerve;}
    /// Number of Over Speed events
    public short EventOverSpeedGet(){return _eventOverSpeed;}
    /// Number of Crash events
    public byte EventCrashGet(){return _eventCrash;}
    /// Number of total events
    public int TotalEventsGet(){ return  EventAccelerationGet() + EventBrakingGet() + EventTurningGet() +
    EventSwerveGet() + EventOverSpeedGet() + EventCrashGet();}
    
    /// Last event date and time (serialized as .NET ticks)
    public Date LastEventDateTimeGet(){return _lastEventDateTime;}
    
    @Override
    public String toString()
    {
        return super.toString() + String.format(" %s|%s|%s|%s|%s %s", EventAccelerationGet(), EventBrakingGet(), 
            EventTurningGet(), EventSwerveGet(), EventOverSpeedGet(), LastEventDateTimeGet());
    }
    
    /**
     * Layout from the starting offset: five 2-byte counts (bytes 0-9), the crash byte and a zero
     * pad byte (to 12), two zero spare shorts (to 16), then an 8-byte timestamp, 24 bytes in all.
     * The buffer needs that much room past offset.V.
     */
    void Serialize(byte[] packet, RefInt offset)
    {
        SerializeData.ShortSer(this.EventAccelerationGet(), packet, offset.V);
        offset.V+=2;
        SerializeData.ShortSer(this.EventBrakingGet(), packet, offset.V);
        offset.V+=2;
        SerializeData.ShortSer(this.EventTurningGet(), packet, offset.V);
        offset.V+=2;
        SerializeData.ShortSer(this.EventSwerveGet(), packet, offset.V);
        offset.V+=2;
        SerializeData.ShortSer(this.EventOverSpeedGet(), packet, offset.V);
        offset.V+=2;
        packet[offset.V] = this.EventCrashGet();
        ++offset.V;
        packet[offset.V] = 0;
        ++offset.V;

        SerializeData.ShortSer((short)0, packet, offset.V); //spare
        offset.V+=2;
        SerializeData.ShortSer((short)0, packet, offset.V); //spare
        offset.V+=2;
        SerializeData.LongSer(Utilities.DateTimeAndroid2DotNet(LastEventDateTimeGet().getTime()), packet, offset.V);
        offset.V+=8;
    }
    
    /**
     * Mirrors Serialize field for field. The pad byte and both spare shorts are read past and
     * dropped, so offset.V ends 24 bytes further on, just as after writing.
     */
    void DeSerialize(byte[] packet, RefInt offset)
    {
        _eventAcceleration = SerializeData.ShortDeSer(packet, offset.V);
        offset.V+=2;
        _eventBraking = SerializeData.ShortDeSer(packet, offset.V);
        offset.V+=2;
        _eventTurning = SerializeData.ShortDeSer(packet, offset.V);
        offset.V+=2;
        _eventSwerve = SerializeData.ShortDeSer(packet, offset.V);
        offset.V+=2;
        _eventOverSpeed = SerializeData.ShortDeSer(packet, offset.V);
        offset.V+=2;
        _eventCrash = packet[offset.V];
        ++offset.V;
        ++offset.V; //spare
        SerializeData.ShortDeSer(packet, offset.V); //spare
        offset.V+=2;
        SerializeData.ShortDeSer(packet, offset.V); //spare
        offset.V+=2;
        _lastEventDateTime = new Date(Utilities.DateTimeDotNet2Android(SerializeData.LongDeSer(packet, offset.V)));
        offset.V+=8;
    }
}
