package com.gardaria.android.libcomtax2.protocol;

enum ComTax2EventType {

	/**
	 * Values are the codes matched by getValue(int); codes with no constant, such as 2 or 0x11,
	 * have no enum element.
	 */
	COMTAX2_TX_START(1),

	COMTAX2_TX_PACKOK(3),

	COMTAX2_TX_MSGOK(4),

	COMTAX2_TX_MSGFAIL(5),

	COMTAX2_RX_START(0x12),

	COMTAX2_RX_PACKOK(0x13),

	COMTAX2_RX_MSGOK(0x14),

	COMTAX2_RX_MSGFAIL(0x15);
	
	private int _value;

	ComTax2EventType(int value) { _value = value; }

	/**
	 * Gets the enumeration value as integer
	 * @return enumeration value as integer
	 */
	public int getValue() { return _value; }

	/**
	 * Gets the enumeration element based in given value
	 * @param value input value
	 * @return enumeration element
	 */
	public static ComTax2EventType getValue(int value) {

		// Unlike the other lookups here, an unknown value returns null, so callers must check for
		// it.
		for (ComTax2EventType event : ComTax2EventType.values())
			if (event.getValue() == value)
				return event;

		return null;
	}
}
