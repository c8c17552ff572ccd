/*
 * Gives each device channel the byte that identifies it in message bodies and maps a received byte
 * back to its channel.
 */
package com.gardaria.protocols.ComTax6;

public enum ComTax6ChannelEnum {
	CTRL ((byte)0),
	TAX ((byte)1),
	AITP ((byte)2),
	INOUT ((byte)5),
	ONEWIRE ((byte)6),
	QRSCAN ((byte)7),
	COM1 ((byte)10),
	COM2 ((byte)11),
	KLINE ((byte)20),
	CAN1 ((byte)21),
	CAN2 ((byte)22),
	CAN1_OBD2 ((byte)23),
    CAN1_GEN ((byte)25),
    CAN2_GEN ((byte)26),
	USER1  ((byte)28),
	USER2  ((byte)29),
	USER3  ((byte)30),
	;

	private byte _value;
	ComTax6ChannelEnum(byte value){
		_value=value;
	}
	
	public byte Value(){
		return _value;
	}
	
	/**
	 * A linear search over all constants; an unknown byte such as 3 returns null.
	 */
	public static ComTax6ChannelEnum ToEnum(byte value){
		for(ComTax6ChannelEnum p: ComTax6ChannelEnum.values())
			if (p.Value()==value)
				return p;
		return null;
	}
	
	
}
