/*
 * Tyre pressure message: GetReadings picks the readings whose identifier short matches the TIRE1
 * code and wraps each one, and TyrePressure decodes the data in kilopascals on demand.
 */
package com.gardaria.can.Generic.J1939;

import com.gardaria.can.Generic.CanData;
import com.gardaria.can.Generic.CanReadings;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.Iso11992ValueInt;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.TyreValue;
import com.gardaria.protocols.Utils.MeasureUnitEnum;

import java.util.ArrayList;
import java.util.List;

public class MsgTIRE1 extends MsgJ1939 {

	MsgTIRE1(byte[] rawMessage, int offset) {
		super(rawMessage, offset);
	}

	MsgTIRE1(CanData param) {
		super(param);
	}

	/**
	 * Filled by the first TyrePressure call and returned unchanged by later calls.
	 */
	TyreValue<Iso11992ValueInt> _tyre;
	public static MsgCodesJ1939Enum J1939MsgType() {
		return MsgCodesJ1939Enum.TIRE1_FEF4;
	}

	public TyreValue<Iso11992ValueInt> TyrePressure() {
		if (_tyre == null) {
			_tyre = new TyreValue<Iso11992ValueInt>(_data[0], new Iso11992ValueInt(_data, 1, 1, 0, 1016, 4, 0, MeasureUnitEnum.KiloPascal));
		}
		return _tyre;
	}

	/**
	 * Only the identifier short is compared. Each matching reading, such as one per tyre, yields
	 * its own entry, and no match yields an empty list.
	 */
	public static List<MsgTIRE1> GetReadings(CanReadings rdgs) {
		List<MsgTIRE1> lst = new ArrayList<MsgTIRE1>(5);
		for (int i = 0; i < rdgs.Readings().length; i++) {
			if (MsgCodesJ1939Enum.CheckCode(MsgTIRE1.J1939MsgType(), rdgs.Readings()[i].IdShort()))
				lst.add(new MsgTIRE1(rdgs.Readings()[i]));
		}
		return lst;
	}
}
