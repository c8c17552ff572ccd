/*
 * Maps a GPS fix-mode byte from 0 to 3 to a named constant. getValue(byte) scans values() and
 * returns null for any other byte, so callers must check for null.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

public enum GPSFixModes 
{
	NoFix((byte)0),
	NoReceiver((byte) 1),
	Fix2D((byte) 2),
	Fix3D((byte) 3);
	
	private byte _value;
			
	private GPSFixModes(byte val)
	{
        _value = val;
    }

    public byte getValue()
    {
        return _value;
    }
	
	public static GPSFixModes getValue(byte val) 
	{
        for(GPSFixModes status : GPSFixModes.values())
        {
            if(status.getValue() == val) 
            {
                return status;
            }
        }
        
        return null;
    }
}
