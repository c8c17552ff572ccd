/*
 * Holds one extended taximeter status record as plain public fields, with two nested enums that
 * turn protocol byte codes into named constants. Both enums use the same lookup: a linear scan
 * over values() that compares the stored byte and falls back to a default constant when nothing
 * matches, so a lookup never returns null. Each Calendar field sits beside a long field of the
 * same name ending in Raw.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

import java.util.Calendar;

public class ExtendedStatusTSE {

	public long    DriverNumber;
	public Calendar TaximeterLocalTime;
	public String CarID;
	public long KConst;
	public short   TariffCRC;
	public int     ShiftNumber;
	public int     TripNumber;
	public long    TotalFareAmountGross;
	public long    TotalExtrasAmountGross;
	public long    TotalVATAmount;
	public long    TotalDiscountAmountGross;
	public long    TotalDistance;
	public long    TotalTrips;
	public long    TotalDistanceService; //service
	public EventTypeTSEEnum EventTypeTSE;
	public ESealEventCodeEnum ESealEventCode;
	public Calendar  ESealEventTime;
	public TaximeterStatus  TaximeterStatus;

	public long      TaximeterLocalTimeRaw;
	public long      ESealEventTimeRaw;

	public ExtendedStatusTSE()
	{
	
	}

	public static enum EventTypeTSEEnum 
	{
        None((byte)0),
        SleepExitOrPowerOn((byte)1),
        SleepEnter((byte)2),
        ShiftOpen((byte)3),
        ShiftClose((byte)4),
        PauseStart((byte)5),
        PauseEnd((byte)6),
        TripStart((byte)7),
        TripEnd((byte)8);
        
        private byte _value; 
        
        private EventTypeTSEEnum(byte value)
        {
        	_value = value;
        }
        
        public byte Value()
        {
        	return _value;
        }
        
        /**
         * Any byte outside 0–8, for example 9, returns None, so callers cannot tell an
         * unrecognised code from a real 0.
         */
        public static EventTypeTSEEnum Value(byte value)
        {
            for (EventTypeTSEEnum type : EventTypeTSEEnum .values())
            {
                if (type.Value() == value)
                {
                    return type;
                }
            }
            return None;
        }
	}

	public static enum ESealEventCodeEnum 
	{
		/**
		 * -1 is not a code the table otherwise uses. The lookup at 90 returns Unknown for any
		 * unmatched byte, such as 0 or 2.
		 */
		Unknown((byte)-1),
        KConstantChange((byte)1),
        TariffChange((byte)3);
        
        private byte _value; 
        
        private ESealEventCodeEnum(byte value)
        {
        	_value = value;
        }
        
        public byte Value()
        {
        	return _value;
        }
        
        public static ESealEventCodeEnum Value(byte value)
        {
            for (ESealEventCodeEnum code : ESealEventCodeEnum.values())
            {
                if (code.Value() == value)
                {
                    return code;
                }
            }
            return Unknown;
        }
	}
}
