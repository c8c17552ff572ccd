package com.gardaria.can.Generic.J1939;

import com.gardaria.protocols.SerializeData;

public enum MsgCodesJ1939Enum {

	// *** Executive Messages
	VDHR_FEC1((short) 0xFEC1),
	// 1.VAR.1 (EM) – High Resolution Vehicle Distance
	// This information specifies the total distance travelled by the vehicle
	// raw9: 5m per bit, 0m offset

	// *** Tyre Messages
	TIRE1_FEF4((short) 0xFEF4),
	// 1.VAR.2 (TY.1) – Tyre Pressure (one message per tyre)
	// This information specifies the tyre pressure for the designated tyre.
	// raw9: 0x00 through 0xFF align to absolute pressure of 0 kPa to 1016 kPa

	;

	private short _value;

	MsgCodesJ1939Enum(short v) {
		_value = v;
	}

	public short Value() {
		return _value;
	}

	public static MsgCodesJ1939Enum Value(short v) {
		for (MsgCodesJ1939Enum mcje : MsgCodesJ1939Enum.values())
			if (CheckCode(mcje, v))
				return mcje;
		return null;
	}

	/**
	 * Matches only a 4-byte id whose byte 3 equals GetCodeStart() and whose bytes from offset 1
	 * deserialize to the code. Byte 0 is ignored, so any source byte matches. Returns null for
	 * null input, a wrong length or no match.
	 */
	public static MsgCodesJ1939Enum Value(byte[] id) {
		if (id != null && id.length == 4) {
			for (MsgCodesJ1939Enum mcje : MsgCodesJ1939Enum.values())
				if (CheckCode(mcje, id))
					return mcje;
		}
		return null;
	}

	public byte GetCodeStart() {
		switch (this) {
		case VDHR_FEC1:
		case TIRE1_FEF4:
		default:
			return (byte) 0x18;
		}
	}

	static boolean CheckCode(MsgCodesJ1939Enum mcje, short v) {
		switch (mcje) {
		default:
			if (v == mcje._value)
				return true;
		}
		return false;
	}

	static boolean CheckCode(MsgCodesJ1939Enum mcje, byte[] id) {
		if (id != null && id.length == 4 && id[3] == mcje.GetCodeStart()) {
			switch (mcje) {
			default:
				short s = SerializeData.ShortDeSer(id, 1);
				if (s == mcje._value)
					return true;
			}
		}
		return false;
	}


	/**
	 * Recognises only the two listed codes, so a new constant must also be checked here.
	 */
	static boolean CheckCode(byte[] id) {
		if (id != null && id.length == 4 && id[3] == 0x18) {
			if (CheckCode(VDHR_FEC1, id))
				return true;
			if (CheckCode(TIRE1_FEF4, id))
				return true;
		}
		return false;
	}

	/**
	 * Layout: byte 0 is zero, the code is serialized at offset 1, and byte 3 holds the start byte
	 * 0x18.
	 */
	public byte[] FullCode() {
		byte[] code = new byte[4];
		code[3] = GetCodeStart();
		SerializeData.ShortSer(_value, code, 1);
		return code;
	}

	public byte[] FullCode(byte srcId) {
		byte[] code = new byte[4];
		code[3] = GetCodeStart();
		SerializeData.ShortSer(_value, code, 1);
		code[0] = srcId;
		return code;
	}

	/**
	 * True for TIRE1 because one message is sent per tyre, so several readings can share this
	 * code.
	 */
	public boolean MultipleMessage() {
		switch (this) {
		case TIRE1_FEF4:
			return true;
		default:
			return false;
		}
	}
}
