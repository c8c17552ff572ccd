/*
 * UPS charging states coded 1 to 4. Note that None is 0x01, not zero.
 */
package com.gardaria.android.libcomtax2.aitp.objects;

public enum UpsChargingStatuses {
	None((byte) 0x01),
	Paused((byte) 0x02),
	Ready((byte) 0x03),
	Charging((byte) 0x04);

	private byte _value;
	
	public byte getValue() {
		return _value;
	}
	
	UpsChargingStatuses(byte value) {
		_value = value;
	}

	/**
	 * A byte of 0 or above 4 matches nothing and returns null, not None.
	 */
	public static UpsChargingStatuses getValue(byte value) {
		for(UpsChargingStatuses val: values()) {
			if(val.getValue() == value) {
				return val;
			}			
		}
		return null;
	}	
}
