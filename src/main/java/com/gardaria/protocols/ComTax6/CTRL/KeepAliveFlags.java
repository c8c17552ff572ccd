/*
 * Keeps the keep-alive timeout options as bits of an int mask inherited from FlagContainerInt.
 * Each option has an enum constant for its bit (1, 2, 4, 8) and a Get/Set pair that passes that
 * bit to the inherited FlagCheck and FlagSet.
 */
package com.gardaria.protocols.ComTax6.CTRL;

import com.gardaria.protocols.Utils.FlagContainerInt;

public class KeepAliveFlags extends FlagContainerInt
{
	public enum KeepAliveFlagsEnum
	{
		/**
		 * The values are distinct powers of two, so each option has its own bit and options can be
		 * combined in one mask.
		 */
		None(0),
		DefaultStatusOnTimeout(1),
		InvalidateDefaultAfterApplied(2),
		CloseAllChannelsAndTriggersOnTimeout(4),
		DisconnectReconnectUSBOnTimeout(8);
		
		private int _value;
		
		private KeepAliveFlagsEnum(int val)
		{
            _value = val;
		}

        public int Value()
		{
            return _value;
		}
		
		/**
		 * Finds the constant by linear search for an exact match. A combined mask such as 3 (1|2),
		 * or any unknown value, matches nothing and yields None, so this cannot decode a full
		 * mask.
		 */
		public static KeepAliveFlagsEnum Value(int value)
		{
			for (KeepAliveFlagsEnum kafe : KeepAliveFlagsEnum.values())
			{
				if (kafe.Value() == value)
				{
					return kafe;
				}
			}
			
			return KeepAliveFlagsEnum.None;
		}
	};
	
	// Constructor
	/// Default constructor
    public KeepAliveFlags()
	{
        _mask = KeepAliveFlagsEnum.None.Value();
	}
	
	/// Parametrized constructor
    public KeepAliveFlags(int mask)
	{
        // Stores the mask as given, without checking it, so bits outside the four options are
        // kept.
        _mask = mask;
	}
	
	/// No flags asserted?
	public boolean NoneGet()
	{
        // True only when the mask is exactly 0; any set bit, known or not, makes this false.
        return (_mask == KeepAliveFlagsEnum.None.Value());
	}
	
	public void NoneSet()
	{
        // Clears every option at once by resetting the whole mask to 0.
        _mask = KeepAliveFlagsEnum.None.Value();
	}
	
	// Set all IO pins to default values on timeout if enabled
	public boolean DefaultStatusOnTimeoutGet()
	{
        return FlagCheck(KeepAliveFlagsEnum.DefaultStatusOnTimeout.Value());
	}
	
	public void DefaultStatusOnTimeoutSet(boolean enabled)
	{
        FlagSet(KeepAliveFlagsEnum.DefaultStatusOnTimeout.Value(), enabled);
	}
	
	// Invalidate the default status once it has been applied, if enabled
	public boolean InvalidateDefaultAfterAppliedGet()
	{
        return FlagCheck(KeepAliveFlagsEnum.InvalidateDefaultAfterApplied.Value());
	}
	
	public void InvalidateDefaultAfterAppliedSet(boolean enabled)
	{
        FlagSet(KeepAliveFlagsEnum.InvalidateDefaultAfterApplied.Value(), enabled);
	}
	
	// Close all active channels and disable all triggers on timeout
	public boolean CloseAllChannelsAndTriggersOnTimeoutGet()
	{
        return FlagCheck(KeepAliveFlagsEnum.CloseAllChannelsAndTriggersOnTimeout.Value());
	}
	
	public void CloseAllChannelsAndTriggersOnTimeoutSet(boolean enabled)
	{
        FlagSet(KeepAliveFlagsEnum.CloseAllChannelsAndTriggersOnTimeout.Value(), enabled);
	}
	
	// Disconnect and reconnect USB ports on timeout
	public boolean DisconnectReconnectUSBOnTimeoutGet()
	{
        return FlagCheck(KeepAliveFlagsEnum.DisconnectReconnectUSBOnTimeout.Value());
	}
	
	/**
	 * Passes only this option's bit (8) to the inherited FlagSet.
	 */
	public void DisconnectReconnectUSBOnTimeoutSet(boolean enabled)
	{
        FlagSet(KeepAliveFlagsEnum.DisconnectReconnectUSBOnTimeout.Value(), enabled);
	}
}
