/*
 * Base for J1939 messages in CAN frames, built from raw bytes or existing CanData, which maps the
 * frame identifier to a message code.
 */
package com.gardaria.can.Generic.J1939;

import com.gardaria.can.Generic.CanData;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.Utilities;

public abstract class MsgJ1939 extends CanData {

	/**
	 * Static, so subclass versions hide it rather than override it; called through this class it
	 * gives null.
	 */
	public static MsgCodesJ1939Enum J1939MsgType() {
		return null;
	}

	/**
	 * Null when the short at index 1 of _id matches no code.
	 */
	public MsgCodesJ1939Enum MsgCode() {
		return MsgCodesJ1939Enum.Value(SerializeData.ShortDeSer(_id, 1));
	}

	MsgJ1939(byte[] rawMessage, int offset) {
		super.Init(rawMessage, offset);
	}

	MsgJ1939(CanData param) {
		super.Init(param);
	}

	@Override
	public String toString() {
		return super.toString() + ":" + Utilities.SubString(MsgCode().toString(), 0, 5);
	}

}
