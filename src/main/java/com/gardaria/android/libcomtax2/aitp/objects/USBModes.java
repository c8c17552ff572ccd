/*
 * USB role as host or client, coded as 0 or 1.
 */
package com.gardaria.android.libcomtax2.aitp.objects;

public enum USBModes {
	Host((byte) 0x00),
	Client((byte) 0x01);

	private byte _value;
	
	public byte getValue() {
		return _value;
	}
	
	USBModes(byte value) {
		_value = value;
	}
	
	/**
	 * Any byte other than 0 or 1 returns null.
	 */
	public static USBModes getValue(byte value) {
		for(USBModes val: values()) {
			if(val.getValue() == value) {
				return val;
			}			
		}
		return null;
	}
}
