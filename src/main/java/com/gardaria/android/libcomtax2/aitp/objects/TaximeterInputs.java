/*
 * Bit values of the taximeter inputs. Each constant is one bit except the combined
 * AllDisconnected.
 */
package com.gardaria.android.libcomtax2.aitp.objects;

public enum TaximeterInputs {
	PIO_0((byte) 0x01),
	PIO_1((byte) 0x02),
	AUX_1((byte) 0x04),
	AUX_2((byte) 0x08),
	PASSENGER((byte) 0x10),
	LUCE((byte) 0x20),
	/**
	 * 0x1E is 0x02 | 0x04 | 0x08 | 0x10, so it overlaps four of the single-bit inputs.
	 */
	AllDisconnected((byte) 0x1E);

	private byte _value;
	
	TaximeterInputs(byte value) {
		_value = value;
	}
	
	public byte getValue() {
		return _value;
	}	
	
	/**
	 * Only exact values match. 0x1E returns AllDisconnected, while a combination such as 0x06
	 * returns null.
	 */
	public static TaximeterInputs getValue(byte value) {
		for(TaximeterInputs val: values()) {
			if(val.getValue() == value) {
				return val;
			}			
		}
		return null;
	}
}
