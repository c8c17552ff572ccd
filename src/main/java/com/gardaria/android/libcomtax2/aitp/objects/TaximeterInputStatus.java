/*
 * Decodes the taximeter input byte into one boolean per input. The constructor stores the mask as
 * given, and each getter passes the matching TaximeterInputs bit to the inherited FlagCheck.
 */
package com.gardaria.android.libcomtax2.aitp.objects;

import com.gardaria.protocols.Utils.FlagContainerByte;

public class TaximeterInputStatus extends FlagContainerByte {
	
	public TaximeterInputStatus(byte mask) {
		super();
		// The mask is assigned directly with no masking, so unnamed bits such as 0x40 are kept.
		_mask = mask;
	}
	
	public boolean getPIO0() {
		return FlagCheck(TaximeterInputs.PIO_0.getValue());
	}
	
	public boolean getPIO1() {
		return FlagCheck(TaximeterInputs.PIO_1.getValue());
	}
	
	public boolean getAux1() {
		return FlagCheck(TaximeterInputs.AUX_1.getValue());
	}
	
	public boolean getAux2() {
		return FlagCheck(TaximeterInputs.AUX_2.getValue());
	}
	
	public boolean getPassenger() {
		return FlagCheck(TaximeterInputs.PASSENGER.getValue());
	}
	
	public boolean getLight() {
		return FlagCheck(TaximeterInputs.LUCE.getValue());
	}
	
	/**
	 * Passes 0x1E, which spans the PIO_1, AUX_1, AUX_2 and PASSENGER bits, instead of a single
	 * bit. The result therefore depends on how FlagCheck treats a multi-bit value.
	 */
	public boolean getAllDisconnected() {
		return FlagCheck(TaximeterInputs.AllDisconnected.getValue());
	}
	
}
