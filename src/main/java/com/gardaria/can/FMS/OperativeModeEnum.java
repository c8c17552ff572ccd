/*
 * Maps operative modes to the numbers 0 to 4; the reverse lookup returns Unknown for any other
 * number, e.g. 7.
 */
package com.gardaria.can.FMS;

public enum OperativeModeEnum {
	Unknown (0),
	FMS (1),
	FMSBUS (2),
	FMS3 (3),
	FMS4 (4);
	
	private int _value;
	
	OperativeModeEnum (int value)
	{
		_value = value;
	}
	
	public int Value () { return _value; }
	
	public static OperativeModeEnum Value (int value)
	{
		for (OperativeModeEnum op: OperativeModeEnum.values())
			if (op.Value() == value) return op;
		
		
		return Unknown;					
	}
		
}
