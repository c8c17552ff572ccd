/*
 * Connection states of the device tracking link, each tied to a numeric code that Value() returns
 * and Value(int) maps back.
 */
package com.gardaria.protocols.ComTax5.DeviceTrack;

public enum DeviceTrackStatusEnum
{
	Disabled             (101),
	Disconnected         (102),
	Connected            (103);
	
	private int _value;
	
	private DeviceTrackStatusEnum(final int value)
	{
		_value = value;
	}	
	
	public int Value()
	{
		return _value;
	}
	
	public static DeviceTrackStatusEnum Value(final int value)
	{
		for (DeviceTrackStatusEnum res : DeviceTrackStatusEnum.values())
		{
			if (res.Value() == value)
			{
				return res;
			}
		}
		
		// Unknown codes fall back to Disconnected rather than null, so Value(999) yields
		// Disconnected.
		return Disconnected;
	}	
}
