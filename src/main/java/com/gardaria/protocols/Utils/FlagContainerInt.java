/*
 * Holds an int bit mask and tests or changes flags in it either by mask value or by bit index. The
 * bit arithmetic is delegated to Utilities, and each changed result is written back into _mask.
 */
package com.gardaria.protocols.Utils;

import com.gardaria.protocols.SerializeData;

public class FlagContainerInt {
	
	protected int _mask;

	public FlagContainerInt(int val) {
		_mask = val;
	}
	
	public FlagContainerInt() {
		_mask = 0;
	}

    public void MaskSet(int newMask) {
        _mask = newMask;
    }

    public int MaskGet() {
        return _mask;
    }

	public boolean FlagCheck(int val) {
		return Utilities.MaskFlagCheck(_mask, val);
	}
	
	public void FlagSet(int val, boolean set) {
		_mask = Utilities.MaskFlagSet(_mask, val, set);
	}

    /**
     * Hex text comes from SerializeData.ToHexString applied to the raw mask.
     */
    @Override
    public String toString() {
        return SerializeData.ToHexString(_mask);
    }

    public boolean FlagCheckByIndex(int val) {
        return Utilities.MaskFlagCheckByIndex(_mask, val);
    }

    public void FlagSetByIndex(int val, boolean set) {
        _mask = Utilities.MaskFlagSetByIndex(_mask, val, set);
    }

    /**
     * True only when no bit at all is set.
     */
    public boolean NoFlagsCheck() {
        return _mask == 0;
    }
}
