/*
 * Names the short hardware type codes and resolves a received code back to its constant.
 */
package com.gardaria.android.libcomtax2.aitp.objects;

public enum HardwareTypes {
	Unknown((short) 0),
	MDT((short)1),
	MCU((short) 2),
	ForceOne((short) 3),
	XOne((short) 4),
	M1MDT((short) 5),
	XOne_Android((short) 6),
	PhoneExpansion((short) 23),
	Atomo5((short) 24),
	Atomo7((short) 26);

	private short _value;
	
	public short getValue() {
		return _value;
	}
	
	HardwareTypes(short value) {
		_value = value;
	}
	
	/**
	 * Compares each constant's short code. Codes in the gap between 6 and 23, for example 7, or
	 * any other unlisted value, return null.
	 */
	public static HardwareTypes getValue(short value) {
		for(HardwareTypes val: values()) {
			if(val.getValue() == value) {
				return val;
			}			
		}
		return null;
	}

}
