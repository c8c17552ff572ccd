package com.gardaria.android.libcomtax2.objects;

/**
 * Bit helpers for subclasses that pack boolean flags into integer fields.
 */
public abstract class FlagContainer {

	/**
	 * Checks whether the flag is set in flags value
	 * @param flags flags value
	 * @param flag flag to check
	 * @return <code>true</code> if flag is set
	 */
	protected boolean hasFlag(long flags, long flag) {
		
		// True only when every bit of flag is set, so a flag of 0 always gives true. For example,
		// flags 0b0110 with flag 0b0010 gives true, but with flag 0b0011 gives false.
		return (flags & flag) == flag; 
	}

	/**
	 * Checks whether the flag is set in flags value
	 * @param flags flags value
	 * @param flag flag to check
	 * @return <code>true</code> if flag is set
	 */
	protected boolean hasFlag(int flags, int flag) {
		
		return (flags & flag) == flag; 
	}

	/**
	 * Checks whether the flag is set in flags value
	 * @param flags flags value
	 * @param flag flag to check
	 * @return <code>true</code> if flag is set
	 */
	protected boolean hasFlag(byte flags, byte flag) {
		
		// Both bytes are sign-extended the same way, so the comparison tests the same 8 bits.
		return (flags & flag) == flag; 
	}

	
	/**
	 * Sets the flag as being set or not set
	 * @param flags overall flag value to process
	 * @param flag flags to be toggled
	 * @param value set or unset flag
	 * @return flag value with a flag toggled
	 */
	protected long setFlag(long flags, long flag, boolean value) {
	
		// Setting ORs the bits in; clearing ANDs with the complement; all other bits are
		// unchanged. For example, flags 0x0F, flag 0x04, value false gives 0x0B.
		return value ? flags | flag : flags & (~flag);
	}
	
	/**
	 * Sets the flag as being set or not set
	 * @param flags overall flag value to process
	 * @param flag flags to be toggled
	 * @param value set or unset flag
	 * @return flag value with a flag toggled
	 */
	protected int setFlag(int flags, int flag, boolean value) {
	
		return value ? flags | flag : flags & (~flag);
	}

	/**
	 * Sets the flag as being set or not set
	 * @param flags overall flag value to process
	 * @param flag flags to be toggled
	 * @param value set or unset flag
	 * @return flag value with a flag toggled
	 */
	protected byte setFlag(byte flags, byte flag, boolean value) {
		
		byte data = (byte)(flags & 0xFF);
		byte flagVal = flag;
		
		// & binds tighter than |, so this is data | (flagVal & 0xFF). The cast back to byte keeps
		// the low 8 bits.
		data = value ? (byte)(data | flagVal & 0xFF) : (byte)(data & (~flagVal & 0xFF));
		flags = data;
		return flags;
	}

}
