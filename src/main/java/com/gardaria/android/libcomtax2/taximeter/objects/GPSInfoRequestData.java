/*
 * Records why a GPS information request was raised, as a nested enum decoded from a byte.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

public class GPSInfoRequestData {

	public GpsInfoRequestType RequestType;

	public static enum GpsInfoRequestType 
	{
        None((byte)0),
        TripStart((byte)1),
        TripEnd((byte)2),
        ERP((byte)3);
        
        private byte _value; 
        
        private GpsInfoRequestType(byte value)
        {
        	_value = value;
        }
        
        public byte Value()
        {
        	return _value;
        }
        
        public static GpsInfoRequestType Value(byte value)
        {
            for (GpsInfoRequestType type : GpsInfoRequestType.values())
            {
                if (type.Value() == value)
                {
                    return type;
                }
            }
            // An unmatched byte, for example 7, maps to None, the same as a real 0.
            return None;
        }
	}
	
	/**
	 * Starts with None so that RequestType is never null on a new object.
	 */
	public GPSInfoRequestData()
	{
		RequestType = GpsInfoRequestType.None;
	}


}
