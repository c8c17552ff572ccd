/*
 * Describes one detected driving event and converts it to and from a fixed 36-byte packet through
 * the static Serialize and DeSerialize. The event kind travels as a short code mapped by the
 * nested DrivingEventType enum, and the ending time as a long converted through Utilities. The
 * packet carries only the type, ending time, length, maximum, ending ticks, filter order and
 * filter delay; the other fields keep their defaults after DeSerialize.
 */
package com.gardaria.protocols.MeritSystem;

import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.Utilities;

import java.util.Date;

public class EventData
{
    double _MaxValue;
    int _EventLength;
    DrivingEventType _DrivingEventType;
    Date _EventEndingTime;
    int _EventEndingTicks;
    int _FilterOrder;
    int _FilterDelay;
    short _TimeBeforeEvent;
    short _TimeAfterEvent;
    boolean _FirstRecordEvent;
    int _WariningLevel;

    /// Event max value
    public double MaxValueGet() {return _MaxValue;}
    /// Event Length in MS
    public int EventLengthGet(){ return _EventLength;}
    /// Type of event
    public DrivingEventType DrivingEventTypeGet(){ return _DrivingEventType;}
    /**
     * Each named constant maps to its own name. Switching on a null type throws
     * NullPointerException, which happens on a default-constructed instance.
     */
    public String DrivingEventTypeGetDesc()
    {
        switch (_DrivingEventType)
        {
            case None:
                return "None";
            case Acceleration:
                return "Acceleration";
            case Braking:
                return "Braking";
            case Turning:
                return "Turning";
            case SpeadBreaker_Hole:
                return "SpeadBreaker_Hole";
            case Crash:
                return "Crash";
            case Swerve:
                return "Swerve";
            case OverSpeed:
                return "OverSpeed";
        }
        
        return "Unknown";
    }
    
    /// Event ending time
    public Date EventEndingTimeGet(){ return _EventEndingTime;}
    /// Event ending ticks
    public int EventEndingTicksGet(){ return _EventEndingTicks;}
    /// Order of the filter employed
    public int FilterOrderGet(){ return _FilterOrder;}
    /// Delay of employed filter
    public int FilterDelayGet(){ return _FilterDelay;}
    /// Time before this event occurs
    public short TimeBeforeEventGet(){ return _TimeBeforeEvent;}
    /// Time after this event
    public short TimeAfterEventGet(){ return _TimeAfterEvent;}
    /// Is this the first recorded event
    public boolean FirstRecordEventGet(){ return _FirstRecordEvent;}
    /// Warning level
    public int WariningLevelGet(){ return _WariningLevel;}

    public EventData()
    {
        
    }
        
    /**
     * Byte offsets: version 0, type 2, ending time 4, length 12, max value 16, ending ticks 24,
     * filter order 28, filter delay 32, ending at 36 to fill the array exactly. A null type or
     * ending time throws NullPointerException.
     */
    static byte[] Serialize(EventData st)
    {
        byte[] Packet =new byte[36];
        int offset=0;
                
        SerializeData.ShortSer((short)2, Packet, offset); //version
        offset+=2;
        SerializeData.ShortSer(st._DrivingEventType.Value(), Packet, offset);
        offset+=2;
        SerializeData.LongSer(Utilities.DateTimeAndroid2DotNet(st._EventEndingTime.getTime()), Packet, offset);
        offset+=8;
        SerializeData.IntSer(st._EventLength, Packet, offset);
        offset+=4;
        SerializeData.DoubleSer(st._MaxValue, Packet, offset);
        offset+=8;
        SerializeData.IntSer(st._EventEndingTicks, Packet, offset);
        offset+=4;
        SerializeData.IntSer(st._FilterOrder, Packet, offset);
        offset+=4;
        SerializeData.IntSer(st._FilterDelay, Packet, offset);
        offset+=4;

        return Packet;        
    }
    
    /**
     * Reads the same offsets that Serialize writes, so the packet must hold at least 36 bytes. The
     * layout read is the same whatever the version short holds.
     */
    static EventData DeSerialize(byte[] Packet)
    {
        EventData st = new EventData();
        int offset=0;

        short version=SerializeData.ShortDeSer(Packet , offset);
        offset+=2;
        // An unrecognised code becomes None rather than failing; code 9, for example, reads as
        // None.
        st._DrivingEventType =DrivingEventType.Value(SerializeData.ShortDeSer(Packet , offset));
        offset+=2;
        st._EventEndingTime = new Date(Utilities.DateTimeDotNet2Android(SerializeData.LongDeSer(Packet , offset)));
        offset+=8;
        st._EventLength = SerializeData.IntDeSer(Packet, offset);
        offset+=4;
        st._MaxValue = SerializeData.DoubleDeSer(Packet  , offset);
        offset+=8;
        st._EventEndingTicks = SerializeData.IntDeSer(Packet, offset);
        offset+=4;
        st._FilterOrder = SerializeData.IntDeSer(Packet, offset);
        offset+=4;
        st._FilterDelay = SerializeData.IntDeSer(Packet, offset);
        offset+=4;
        return st;
    }
    
    public enum DrivingEventType
    {
        None((short)0),

        Acceleration((short)1),
        Braking((short)2),
        Turning((short)3),
        SpeadBreaker_Hole((short)4),
        Crash((short)5),
        Swerve((short)6),
        OverSpeed((short)7);

        private short _value;

        private DrivingEventType(short Value) {
            _value = Value;
        }

        public short Value() {
            return _value;
        }

        /**
         * Linear search over all constants that returns the first match or None, so codes outside
         * 0 to 7 collapse to None.
         */
        public static DrivingEventType Value(short Value) {
            for (DrivingEventType e : DrivingEventType.values()) {
                if (e.Value() == Value) {return e;}
            }
            return DrivingEventType.None;
        }       
    }    
    
    @Override
    public String toString()
    {
        // Goes through the description text, so a null type throws here too.
        return String.format("Type:%s Val: %.3f Length: %d", DrivingEventTypeGetDesc(), MaxValueGet(), EventLengthGet());
    }
}
