package com.gardaria.android.libcomtax2.messages;

/**
 * List of devices that are used as destination or source addresses
 */
public enum DestinationDevices {

	Unknown((short)0),
	TAX((short)1),
	PC((short)2),
	AITP((short)0x1000),
	/**
	 * As a short, 0x8000 is -32768, so compare against getValue() rather than against the int
	 * literal 0x8000.
	 */
	M2((short)0x8000),
	RfMagReader((short)0x0010),
	UPS((short)0x0008),
	;

	private short _value;

	DestinationDevices(short value) {

		_value = value;
	}

	/**
	 * Gets the enumeration value as short
	 * @return enumeration value as short
	 */
	public short getValue() {
		return _value;
	}

	/**
	 * Gets the enumeration element based in given value
	 * @param value input value
	 * @return enumeration element
	 */
	public static DestinationDevices getValue(short value) {

		// Linear scan; any value with no matching constant gives Unknown, never null.
		for (DestinationDevices dest : DestinationDevices.values())
			if (dest.getValue() == value)
				return dest;

		return Unknown;
	}
}
