package com.gardaria.can.Generic.Iso11992_2;

import com.gardaria.can.Generic.CanData;
import com.gardaria.can.Generic.CanReadings;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits one batch of CAN readings into typed ISO 11992 message lists, one per message kind, by
 * testing each reading's short id against the expected code. The constructor fills every list
 * once, then builds a combined array holding the typed messages followed by readings not
 * recognised as a known code, so callers can either query one kind or iterate everything. The
 * static Get methods work on any CanReadings and are what the constructor calls; the getters
 * return the stored lists and array directly.
 */
public class Iso11992Readings {
	/**
	 * Source readings kept so callers can still reach the unfiltered batch.
	 */
	CanReadings _cr;
	List<MsgEBS11> _cdEBS11;
	List<MsgEBS12> _cdEBS12;
	List<MsgEBS21> _cdEBS21;
	List<MsgEBS22> _cdEBS22;
	List<MsgEBS23> _cdEBS23;
	List<MsgEBS24> _cdEBS24;
	List<MsgEBS25> _cdEBS25;
	List<MsgEBS26> _cdEBS26;
	List<MsgRGE11> _cdRGE11;
	List<MsgRGE12> _cdRGE12;
	List<MsgRGE21> _cdRGE21;
	List<MsgRGE22> _cdRGE22;
	List<MsgRGE23> _cdRGE23;
	List<MsgRGE24> _cdRGE24;
	List<MsgTimeDate> _cdMsgTimeDate;
	/**
	 * Combined view: typed messages grouped by kind in the order the constructor adds them, then
	 * unrecognised raw readings in their original order.
	 */
	CanData[] _cd;

	public CanReadings CanReadings() {
		return _cr;
	}

	public CanData[] Readings() {
		return _cd;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it are seen by later calls,
	 * while the combined array is not rebuilt.
	 */
	public List<MsgEBS11> MsgEBS11() {
		return _cdEBS11;
	}

	public List<MsgEBS12> MsgEBS12() {
		return _cdEBS12;
	}

	public List<MsgEBS21> MsgEBS21() {
		return _cdEBS21;
	}

	public List<MsgEBS22> MsgEBS22() {
		return _cdEBS22;
	}

	public List<MsgEBS23> MsgEBS23() {
		return _cdEBS23;
	}

	public List<MsgEBS24> MsgEBS24() {
		return _cdEBS24;
	}

	public List<MsgEBS25> MsgEBS25() {
		return _cdEBS25;
	}

	public List<MsgEBS26> MsgEBS26() {
		return _cdEBS26;
	}

	public List<MsgRGE11> MsgRGE11() {
		return _cdRGE11;
	}

	public List<MsgRGE12> MsgRGE12() {
		return _cdRGE12;
	}

	public List<MsgRGE21> MsgRGE21() {
		return _cdRGE21;
	}

	public List<MsgRGE22> MsgRGE22() {
		return _cdRGE22;
	}

	public List<MsgRGE23> MsgRGE23() {
		return _cdRGE23;
	}

	public List<MsgRGE24> MsgRGE24() {
		return _cdRGE24;
	}

	public List<MsgTimeDate> MsgTimeDate() {
		return _cdMsgTimeDate;
	}

	public Iso11992Readings(CanReadings cr) {

		// cr must be non-null; each Get call below walks the whole of cr.Readings(), so the batch
		// is scanned fifteen times.
		_cr = cr;
		_cdEBS11 = GetMsgEBS11(cr);
		_cdEBS12 = GetMsgEBS12(cr);
		_cdEBS21 = GetMsgEBS21(cr);
		_cdEBS22 = GetMsgEBS22(cr);
		_cdEBS23 = GetMsgEBS23(cr);
		_cdEBS24 = GetMsgEBS24(cr);
		_cdEBS25 = GetMsgEBS25(cr);
		_cdEBS26 = GetMsgEBS26(cr);
		_cdRGE11 = GetMsgRGE11(cr);
		_cdRGE12 = GetMsgRGE12(cr);
		_cdRGE21 = GetMsgRGE21(cr);
		_cdRGE22 = GetMsgRGE22(cr);
		_cdRGE23 = GetMsgRGE23(cr);
		_cdRGE24 = GetMsgRGE24(cr);
		_cdMsgTimeDate = GetMsgTimeDate(cr);

		// 50 is only an initial capacity; the list grows as needed.
		ArrayList<CanData> all = new ArrayList<CanData>(50);

		// The add order here sets the grouping in _cd: EBS11 entries first, TimeDate last among
		// the typed messages.
		all.addAll(_cdEBS11);
		all.addAll(_cdEBS12);
		all.addAll(_cdEBS21);
		all.addAll(_cdEBS22);
		all.addAll(_cdEBS23);
		all.addAll(_cdEBS24);
		all.addAll(_cdEBS25);
		all.addAll(_cdEBS26);
		all.addAll(_cdRGE11);
		all.addAll(_cdRGE12);
		all.addAll(_cdRGE21);
		all.addAll(_cdRGE22);
		all.addAll(_cdRGE23);
		all.addAll(_cdRGE24);
		all.addAll(_cdMsgTimeDate);

		// Readings whose full id fails CheckCode are appended as plain CanData after the typed
		// messages, in their original order.
		for (int i = 0; i < cr.Readings().length; i++)
			if (!MsgCodesEnum.CheckCode(cr.Readings()[i].Id())) {
				all.add(cr.Readings()[i]);
			}

		// toArray fills the presized array; with an empty batch _cd is a zero-length array, not
		// null.
		_cd = new CanData[all.size()];
		_cd = all.toArray(_cd);
	}

	/**
	 * Asks the readings object directly by the code's Value, without building any typed list.
	 */
	public static boolean MsgIsPresent(CanReadings cr, MsgCodesEnum code) {
		return cr.MsgPresent(code.Value());
	}

	public static List<MsgEBS11> GetMsgEBS11(CanReadings cr) {
		// Each call builds a fresh list; 5 is an initial capacity, so an empty batch gives an
		// empty list and more matches simply grow it.
		List<MsgEBS11> ret = new ArrayList<MsgEBS11>(5);

		for (int i = 0; i < cr.Readings().length; i++)
			if (MsgCodesEnum.CheckCode(MsgCodesEnum.EBS11_0200, cr.Readings()[i].IdShort())) {
				// Each matching reading is wrapped in a new typed message; the original CanData
				// stays in cr.
				ret.add(new MsgEBS11(cr.Readings()[i]));
			}

		return ret;
	}

	public static List<MsgEBS12> GetMsgEBS12(CanReadings cr) {
		List<MsgEBS12> ret = new ArrayList<MsgEBS12>(5);

		for (int i = 0; i < cr.Readings().length; i++)
			if (MsgCodesEnum.CheckCode(MsgCodesEnum.EBS12_FEC9, cr.Readings()[i].IdShort())) {
				ret.add(new MsgEBS12(cr.Readings()[i]));
			}

		return ret;
	}

	public static List<MsgEBS21> GetMsgEBS21(CanReadings cr) {
		List<MsgEBS21> ret = new ArrayList<MsgEBS21>(5);

		for (int i = 0; i < cr.Readings().length; i++) {
			if (MsgCodesEnum.CheckCode(MsgCodesEnum.EBS21_0300, cr.Readings()[i].IdShort())) {
				ret.add(new MsgEBS21(cr.Readings()[i]));
			}
		}

		return ret;
	}

	public static List<MsgEBS22> GetMsgEBS22(CanReadings cr) {
		List<MsgEBS22> ret = new ArrayList<MsgEBS22>(5);

		for (int i = 0; i < cr.Readings().length; i++)
			if (MsgCodesEnum.CheckCode(MsgCodesEnum.EBS22_FEC4, cr.Readings()[i].IdShort())) {
				ret.add(new MsgEBS22(cr.Readings()[i]));
			}

		return ret;
	}

	public static List<MsgEBS23> GetMsgEBS23(CanReadings cr) {
		List<MsgEBS23> ret = new ArrayList<MsgEBS23>(5);

		for (int i = 0; i < cr.Readings().length; i++)
			if (MsgCodesEnum.CheckCode(MsgCodesEnum.EBS23_FEC6, cr.Readings()[i].IdShort())) {
				ret.add(new MsgEBS23(cr.Readings()[i]));
			}

		return ret;
	}

	public static List<MsgEBS24> GetMsgEBS24(CanReadings cr) {
		List<MsgEBS24> ret = new ArrayList<MsgEBS24>(5);

		for (int i = 0; i < cr.Readings().length; i++)
			if (MsgCodesEnum.CheckCode(MsgCodesEnum.EBS24_FD9A, cr.Readings()[i].IdShort())) {
				ret.add(new MsgEBS24(cr.Readings()[i]));
			}

		return ret;
	}

	public static List<MsgEBS25> GetMsgEBS25(CanReadings cr) {
		List<MsgEBS25> ret = new ArrayList<MsgEBS25>(5);

		for (int i = 0; i < cr.Readings().length; i++)
			if (MsgCodesEnum.CheckCode(MsgCodesEnum.EBS25_F020, cr.Readings()[i].IdShort())) {
				ret.add(new MsgEBS25(cr.Readings()[i]));
			}

		return ret;
	}

	public static List<MsgEBS26> GetMsgEBS26(CanReadings cr) {
		List<MsgEBS26> ret = new ArrayList<MsgEBS26>(5);

		for (int i = 0; i < cr.Readings().length; i++)
			if (MsgCodesEnum.CheckCode(MsgCodesEnum.EBS26_F01F, cr.Readings()[i].IdShort())) {
				ret.add(new MsgEBS26(cr.Readings()[i]));
			}

		return ret;
	}

	public static List<MsgRGE11> GetMsgRGE11(CanReadings cr) {
		List<MsgRGE11> ret = new ArrayList<MsgRGE11>(5);

		for (int i = 0; i < cr.Readings().length; i++)
			if (MsgCodesEnum.CheckCode(MsgCodesEnum.RGE11_E400, cr.Readings()[i].IdShort())) {
				ret.add(new MsgRGE11(cr.Readings()[i]));
			}

		return ret;
	}

	public static List<MsgRGE12> GetMsgRGE12(CanReadings cr) {
		List<MsgRGE12> ret = new ArrayList<MsgRGE12>(5);

		// RGE12 entries collected here are the input IndexedContentRGE12.Update expects, which
		// filters them again by full id.
		for (int i = 0; i < cr.Readings().length; i++)
			if (MsgCodesEnum.CheckCode(MsgCodesEnum.RGE12_8A00, cr.Readings()[i].IdShort())) {
				ret.add(new MsgRGE12(cr.Readings()[i]));
			}

		return ret;
	}

	public static List<MsgRGE21> GetMsgRGE21(CanReadings cr) {
		List<MsgRGE21> ret = new ArrayList<MsgRGE21>(5);

		for (int i = 0; i < cr.Readings().length; i++)
			if (MsgCodesEnum.CheckCode(MsgCodesEnum.RGE21_E520, cr.Readings()[i].IdShort())) {
				ret.add(new MsgRGE21(cr.Readings()[i]));
			}

		return ret;
	}

	public static List<MsgRGE22> GetMsgRGE22(CanReadings cr) {
		List<MsgRGE22> ret = new ArrayList<MsgRGE22>(5);

		for (int i = 0; i < cr.Readings().length; i++)
			if (MsgCodesEnum.CheckCode(MsgCodesEnum.RGE22_FE5C, cr.Readings()[i].IdShort())) {
				ret.add(new MsgRGE22(cr.Readings()[i]));
			}

		return ret;
	}

	public static List<MsgRGE23> GetMsgRGE23(CanReadings cr) {
		List<MsgRGE23> ret = new ArrayList<MsgRGE23>(5);

		// RGE23 entries collected here feed IndexedContentRGE23.Update, which keeps only those
		// from its source.
		for (int i = 0; i < cr.Readings().length; i++)
			if (MsgCodesEnum.CheckCode(MsgCodesEnum.RGE23_FE5E, cr.Readings()[i].IdShort())) {
				ret.add(new MsgRGE23(cr.Readings()[i]));
			}

		return ret;
	}

	public static List<MsgRGE24> GetMsgRGE24(CanReadings cr) {
		List<MsgRGE24> ret = new ArrayList<MsgRGE24>(5);

		for (int i = 0; i < cr.Readings().length; i++)
			if (MsgCodesEnum.CheckCode(MsgCodesEnum.RGE24_8920, cr.Readings()[i].IdShort())) {
				ret.add(new MsgRGE24(cr.Readings()[i]));
			}

		return ret;
	}

	public static List<MsgTimeDate> GetMsgTimeDate(CanReadings cr) {
		List<MsgTimeDate> ret = new ArrayList<MsgTimeDate>(5);

		// TimeDate follows the same scan and is the last kind added to the combined array.
		for (int i = 0; i < cr.Readings().length; i++)
			if (MsgCodesEnum.CheckCode(MsgCodesEnum.TimeDate_FEE6, cr.Readings()[i].IdShort())) {
				ret.add(new MsgTimeDate(cr.Readings()[i]));
			}

		return ret;
	}
}
