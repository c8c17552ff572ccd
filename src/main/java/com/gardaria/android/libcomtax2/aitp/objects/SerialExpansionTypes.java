/*
 * Serial expansion port types, each identified by one configuration character.
 */
package com.gardaria.android.libcomtax2.aitp.objects;

public enum SerialExpansionTypes {
	None('0'),
	RS232('2'),
	RS485('4'),
	CAN('C');
	
	private char _value;
	
	public char getValue() {
		return _value;
	}
	
	SerialExpansionTypes(char value) {
		_value = value;
	}
	
	/**
	 * Exact, case-sensitive character match. For example 'c' or '1' returns null.
	 */
	public static SerialExpansionTypes getValue(char value) {
		for(SerialExpansionTypes set: values()) {
			if(set.getValue() == value) {
				return set;
			}
		}		
		return null;
	}

}
