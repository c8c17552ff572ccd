/*
 * Holds the taximeter output byte and lets callers read or change each output bit. The setters
 * update the shared _mask through FlagSet, and getMask returns the current byte, so a change is
 * seen by the next getMask.
 */
package com.gardaria.android.libcomtax2.aitp.objects;

import com.gardaria.protocols.Utils.FlagContainerByte;

public class TaximeterOutputStatus extends FlagContainerByte {
	
	public TaximeterOutputStatus(byte mask) {
		super();
		_mask = mask;
	}

	/**
	 * Returns the mask after any setter changes. It is the only way to read back the combined
	 * byte.
	 */
	public byte getMask() {
		return _mask;
	}
	
	public boolean getTaxiSign() {
		return FlagCheck(TaximeterOutputs.TAXI_SIGN.getValue());
	}
	
	/**
	 * Sets or clears only the TAXI_SIGN bit through FlagSet and leaves the other bits unchanged.
	 */
	public void setTaxiSign(boolean enabled) {
		FlagSet(TaximeterOutputs.TAXI_SIGN.getValue(), enabled);
	}
	
	public boolean getLight4() {
		return FlagCheck(TaximeterOutputs.LIGHT_4.getValue());
	}
	
	public void setLight4(boolean enabled) {
		FlagSet(TaximeterOutputs.LIGHT_4.getValue(), enabled);
	}
	
	public boolean getLight3() {
		return FlagCheck(TaximeterOutputs.LIGHT_3.getValue());
	}
	
	public void setLight3(boolean enabled) {
		FlagSet(TaximeterOutputs.LIGHT_3.getValue(), enabled);
	}
	
	public boolean getLight2() {
		return FlagCheck(TaximeterOutputs.LIGHT_2.getValue());
	}
	
	public void setLight2(boolean enabled) {
		FlagSet(TaximeterOutputs.LIGHT_2.getValue(), enabled);
	}
	
	public boolean getLight1() {
		return FlagCheck(TaximeterOutputs.LIGHT_1.getValue());
	}
	
	public void setLight1(boolean enabled) {
		FlagSet(TaximeterOutputs.LIGHT_1.getValue(), enabled);
	}
}
