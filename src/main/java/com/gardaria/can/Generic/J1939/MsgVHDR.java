/*
 * Vehicle distance message: GetReadings wraps each reading whose identifier short equals the VDHR
 * code, and HigResolutionVehicleDistance decodes the data in metres and caches the result.
 */
package com.gardaria.can.Generic.J1939;

import com.gardaria.can.Generic.CanData;
import com.gardaria.can.Generic.CanReadings;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.Iso11992ValueInt;
import com.gardaria.protocols.Utils.MeasureUnitEnum;

import java.util.ArrayList;
import java.util.List;

public class MsgVHDR extends MsgJ1939 {

	MsgVHDR(byte[] rawMessage, int offset) {
		super(rawMessage, offset);
	}

	MsgVHDR(CanData param) {
		super(param);
	}

	/**
	 * Built on first use and reused by later calls.
	 */
	Iso11992ValueInt _dist;
	public static MsgCodesJ1939Enum J1939MsgType() {
		return MsgCodesJ1939Enum.VDHR_FEC1;
	}

	public Iso11992ValueInt HigResolutionVehicleDistance() {
		if (_dist == null) {
			_dist = new Iso11992ValueInt(_data, 0, 4, 0, 0x7fffffff, 5, 0, MeasureUnitEnum.Meter);
		}
		return _dist;
	}

	/**
	 * Gives an empty list when no reading matches; the capacity of 5 is only an initial size.
	 */
	public static List<MsgVHDR> GetReadings(CanReadings rdgs) {
		List<MsgVHDR> lst = new ArrayList<MsgVHDR>(5);
		for (int i = 0; i < rdgs.Readings().length; i++) {
			if (MsgCodesJ1939Enum.CheckCode(MsgVHDR.J1939MsgType(), rdgs.Readings()[i].IdShort()))
				lst.add(new MsgVHDR(rdgs.Readings()[i]));
		}
		return lst;
	}
}
