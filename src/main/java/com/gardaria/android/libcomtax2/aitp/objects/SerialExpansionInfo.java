/*
 * Describes one serial expansion channel: its index, its port type resolved from a type character,
 * and a raw option character.
 */
package com.gardaria.android.libcomtax2.aitp.objects;

public class SerialExpansionInfo {

	private int _index;
	private SerialExpansionTypes _type;
	private char _option;
	
	public SerialExpansionInfo(int index, 
								char type, 
								char option) {
		_index = index;
		// Resolved through SerialExpansionTypes.getValue, so an unrecognised character leaves the
		// type null.
		_type = SerialExpansionTypes.getValue(type);
		_option = option;		
	}
	
	public int getIndex() {
		return _index;
	}
	
	public SerialExpansionTypes getType() {
		return _type;
	}
	
	public char getOption() {
		return _option;
	}
}
