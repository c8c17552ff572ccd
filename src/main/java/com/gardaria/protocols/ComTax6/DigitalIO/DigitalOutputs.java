package com.gardaria.protocols.ComTax6.DigitalIO;

import com.gardaria.protocols.Utils.FlagContainerShort;

/// Class representing the taxo digital outputs

public class DigitalOutputs extends FlagContainerShort
{
	/**
	 * Single outputs take one bit each, from 0x0001 to 0x0400. AllOut (0x001F) is the taxi light
	 * plus LightOut1 to LightOut4, and AllOutAndExtra (0x07FF) adds the six extra outputs, eleven
	 * bits in all.
	 */
	public enum DigitalOutputFlagEnum
	{
		/// None defined
		None((short) 0),

		/// Taxi light 
		LightOutTaxi((short) 0x0001),
		/// Light out 1 by position (onBoard PC)
		LightOut1((short) 0x0002),
		/// Light out 2 by position (onBoard PC)
		LightOut2((short) 0x0004),
		/// Light out 3 by position (onBoard PC)
		LightOut3((short) 0x0008),
		/// Light out 4 by position (onBoard PC)
		LightOut4((short) 0x0010),
		/// Custom digital output
		ExtraLightOut1((short) 0x0020),
		/// Custom digital output
		ExtraLightOut2((short) 0x0040),
		/// Custom digital output
		ExtraLightOut3((short) 0x0080),
		/// Custom digital output
		ExtraLightOut4((short) 0x0100),
		/// Custom digital output
		ExtraLightOut5((short) 0x0200),
		/// Custom digital output
		ExtraLightOut6((short) 0x0400),
		/// All proxy and extra outputs
		AllOutAndExtra((short) 0x07FF),
		/// All proxy outputs
		AllOut((short) 0x001F);

		/**
		 * All values fit in the low 11 bits, so none turns negative when held as a short.
		 */
		private short _value;

        DigitalOutputFlagEnum(short value)
		{
            _value = value;
		}

        public short Value()
		{
            return _value;
		}

        /**
         * Exact match only: 0x001F and 0x07FF map to AllOut and AllOutAndExtra, while any other
         * combination, such as 0x0003, returns None.
         */
        public static DigitalOutputFlagEnum Value(short value)
		{
			for (DigitalOutputFlagEnum ofe : DigitalOutputFlagEnum.values())
			{
				if (ofe.Value() == value)
				{
					return ofe;
				}
			}

			return DigitalOutputFlagEnum.None;
		}
	};

	// Constructor
	/// Default constructor
	public DigitalOutputs()
	{
		_mask = DigitalOutputFlagEnum.None.Value();
	}

	/// Parametrized constructor
	public DigitalOutputs(short mask)
	{
		// The mask is kept as given; bits above 0x0400 are retained but have no accessor.
		_mask = mask;
	}

	/// No flags asserted?
	public boolean NoneGet()
	{
		// True only for exactly zero; any bit set, named or not, makes this false.
		return _mask == DigitalOutputFlagEnum.None.Value();
	}

	public void NoneSet()
	{
		_mask = DigitalOutputFlagEnum.None.Value();
	}

	// Taxi light
	public boolean LightOutTaxiGet()
	{
		return FlagCheck(DigitalOutputFlagEnum.LightOutTaxi.Value());
	}

	public void LightOutTaxiSet(boolean enabled)
	{
		FlagSet(DigitalOutputFlagEnum.LightOutTaxi.Value(), enabled);
	}

	public boolean LightOut1Get()
	{
		return FlagCheck(DigitalOutputFlagEnum.LightOut1.Value());
	}

	public void LightOut1Set(boolean enabled)
	{
		FlagSet(DigitalOutputFlagEnum.LightOut1.Value(), enabled);
	}

	public boolean LightOut2Get()
	{
		return FlagCheck(DigitalOutputFlagEnum.LightOut2.Value());
	}

	public void LightOut2Set(boolean enabled)
	{
		FlagSet(DigitalOutputFlagEnum.LightOut2.Value(), enabled);
	}

	public boolean LightOut3Get()
	{
		return FlagCheck(DigitalOutputFlagEnum.LightOut3.Value());
	}

	public void LightOut3Set(boolean enabled)
	{
		FlagSet(DigitalOutputFlagEnum.LightOut3.Value(), enabled);
	}

	public boolean LightOut4Get()
	{
		return FlagCheck(DigitalOutputFlagEnum.LightOut4.Value());
	}

	public void LightOut4Set(boolean enabled)
	{
		FlagSet(DigitalOutputFlagEnum.LightOut4.Value(), enabled);
	}

	/// Custom digital output
	public boolean ExtraLightOut1Get()
	{
		return FlagCheck(DigitalOutputFlagEnum.ExtraLightOut1.Value());
	}

	public void ExtraLightOut1Set(boolean enabled)
	{
		FlagSet(DigitalOutputFlagEnum.ExtraLightOut1.Value(), enabled);
	}

	/// Custom digital output
	public boolean ExtraLightOut2Get()
	{
		return FlagCheck(DigitalOutputFlagEnum.ExtraLightOut2.Value());
	}

	public void ExtraLightOut2Set(boolean enabled)
	{
		FlagSet(DigitalOutputFlagEnum.ExtraLightOut2.Value(), enabled);
	}

	/// Custom digital output
	public boolean ExtraLightOut3Get()
	{
		return FlagCheck(DigitalOutputFlagEnum.ExtraLightOut3.Value());
	}

	public void ExtraLightOut3Set(boolean enabled)
	{
		FlagSet(DigitalOutputFlagEnum.ExtraLightOut3.Value(), enabled);
	}

	/// Custom digital output
	public boolean ExtraLightOut4Get()
	{
		return FlagCheck(DigitalOutputFlagEnum.ExtraLightOut4.Value());
	}

	public void ExtraLightOut4Set(boolean enabled)
	{
		FlagSet(DigitalOutputFlagEnum.ExtraLightOut4.Value(), enabled);
	}

	/// Custom digital output
	public boolean ExtraLightOut5Get()
	{
		return FlagCheck(DigitalOutputFlagEnum.ExtraLightOut5.Value());
	}

	public void ExtraLightOut5Set(boolean enabled)
	{
		FlagSet(DigitalOutputFlagEnum.ExtraLightOut5.Value(), enabled);
	}

	/// Custom digital output
	public boolean ExtraLightOut6Get()
	{
		return FlagCheck(DigitalOutputFlagEnum.ExtraLightOut6.Value());
	}

	public void ExtraLightOut6Set(boolean enabled)
	{
		FlagSet(DigitalOutputFlagEnum.ExtraLightOut6.Value(), enabled);
	}
}
