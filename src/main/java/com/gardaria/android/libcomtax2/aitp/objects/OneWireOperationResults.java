/*
 * Result codes of a one-wire operation, each tied to a status byte.
 */
package com.gardaria.android.libcomtax2.aitp.objects;

public enum OneWireOperationResults {
	Success((byte) 0x00),
	RomNotFound((byte) 0x01),
	WrongDeviceType((byte) 0x02),
	WrongAddress((byte) 0x03),
	WrongLenght((byte) 0x04),
	Comtax2Error((byte) 0x05),
	NetworkError((byte) 0x06);

	private byte _value;
	
	OneWireOperationResults(byte value) {
		_value = value;
	}
	
	public byte getValue() {
		return _value;
	}
	
	/**
	 * Only the bytes 0x00 to 0x06 match a constant. Any other byte returns null, so callers must
	 * check for null before using the result.
	 */
	public static OneWireOperationResults getValue(byte value) {
		for(OneWireOperationResults val: OneWireOperationResults.values()) {
			if(val.getValue() == value) {
				return val;
			}
		}
		return null;
	}	
}
