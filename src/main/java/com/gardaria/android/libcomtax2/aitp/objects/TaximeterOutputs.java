/*
 * Bit values of the taximeter outputs, one bit per output, from 0x01 up to 0x10.
 */
package com.gardaria.android.libcomtax2.aitp.objects;

public enum TaximeterOutputs {
	TAXI_SIGN((byte) 0x01),
	LIGHT_4((byte) 0x02),
	LIGHT_3((byte) 0x04),
	LIGHT_2((byte) 0x08),
	LIGHT_1((byte) 0x10);

	private byte _value;
	
	TaximeterOutputs(byte value) {
		_value = value;
	}
	
	public byte getValue() {
		return _value;
	}
	
	/**
	 * Only single-bit values match. A combined mask such as 0x03 returns null.
	 */
	public static TaximeterOutputs getValue(byte value) {
		for(TaximeterOutputs val: values()) {
			if(val.getValue() == value) {
				return val;
			}			
		}
		return null;
	}
}
