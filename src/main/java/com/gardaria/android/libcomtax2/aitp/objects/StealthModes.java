/*
 * Stealth mode codes, each stored as a byte.
 */
package com.gardaria.android.libcomtax2.aitp.objects;

public enum StealthModes {
	DISABLED((byte) 0x00),
	GSM_RING((byte) 0x01),
	POWER_BUTTON((byte) 0x02),
	ENGINE_INPUT((byte) 0x03),
	ALARM_INPUT((byte) 0x09),
	APPLICATION((byte) 0x0A);

	private byte _value;
	
	StealthModes(byte value) {
		_value = value;
	}
	
	public byte getValue() {
		return _value;
	}
	
	/**
	 * Takes a short and compares it with each byte code after widening. Only 0, 1, 2, 3, 9 and 10
	 * match; 4 to 8 and all other values return null.
	 */
	public static StealthModes getValue(short value) {
		for(StealthModes val: StealthModes.values()) {
			if(val.getValue() == value) {
				return val;
			}			
		}
		return null;
	}	
}
