/*
 * Decodes an auxiliary IO status message into two-bit fields. Each accessor shifts one inherited
 * value, A() through H(), and masks it to 0..3 so it can be compared against the IO_VALUE
 * constants. The numbered IO17 to IO24 accessors and the named IO_ accessors read the same bits of
 * A() and B(), and the named set continues on through C() to H(). toString prints only the
 * numbered set, comma-separated.
 */
package com.gardaria.can.Elm327Parser.J1939Data;

import com.gardaria.can.Elm327Parser.AbstractJ1939Data;
import com.gardaria.protocols.Utils.Utilities;

public class PGN_A700_AuxiliaryIOStatus2 extends AbstractJ1939Data
{
	/**
	 * Four values for the two-bit result of every accessor below, covering every value that
	 * masking with 0x03 can yield.
	 */
	public static final byte
	IO_VALUE_OFF		= (byte)0,
	IO_VALUE_ON			= (byte)1,
	IO_VALUE_NOTUSED	= (byte)2,
	IO_VALUE_ERR		= (byte)3;
	
	// Each IO status occupies two bits of its data byte
	public byte IO17()
	{
		// Masking with 0x03 after the shift keeps the result in 0..3 even if A() is negative; e.g.
		// A() = 0b10011100 gives IO17 0, IO18 3, IO19 1 and IO20 2.
		return (byte)((A() >> 0) & 0x03);
	}
	
	public byte IO18()
	{
		return (byte)((A() >> 2) & 0x03);
	}
	
	public byte IO19()
	{
		return (byte)((A() >> 4) & 0x03);
	}
	
	public byte IO20()
	{
		return (byte)((A() >> 6) & 0x03);
	}
	
	public byte IO22()
	{
		// IO22 to IO24 take bits 0-1, 2-3 and 4-5 of B(); bits 6-7 are read only by
		// IO_AirConditionerStatus.
		return (byte)((B() >> 0) & 0x03);
	}
	
	public byte IO23()
	{
		return (byte)((B() >> 2) & 0x03);
	}
	
	public byte IO24()
	{
		return (byte)((B() >> 4) & 0x03);
	}
	
	public byte IO_SeriousFailure()
	{
		// Reads the same bits as IO17, so both always return equal values; the same pairing holds
		// from here down to IO_FuelOrBatteryWarning and IO24.
		return (byte)((A() >> 0) & 0x03);
	}
	
	public byte IO_BrakePressureAlarm()
	{
		return (byte)((A() >> 2) & 0x03);
	}
	
	public byte IO_OilPressureAlarm()
	{
		return (byte)((A() >> 4) & 0x03);
	}
	
	public byte IO_WaterLevelAlarm()
	{
		return (byte)((A() >> 6) & 0x03);
	}
	
	public byte IO_BrakeShoeWearAlarm()
	{
		return (byte)((B() >> 0) & 0x03);
	}
	
	public byte IO_AirFilterJamAlarm()
	{
		return (byte)((B() >> 2) & 0x03);
	}
	
	public byte IO_FuelOrBatteryWarning()
	{
		return (byte)((B() >> 4) & 0x03);
	}
	
	public byte IO_AirConditionerStatus()
	{
		return (byte)((B() >> 6) & 0x03);
	}
	
	public byte IO_NeutralSignal()
	{
		return (byte)((C() >> 0) & 0x03);
	}
	
	public byte IO_ReverseSignal()
	{
		return (byte)((C() >> 2) & 0x03);
	}
	
	public byte IO_FrontDoorSignal()
	{
		return (byte)((C() >> 4) & 0x03);
	}
	
	public byte IO_MiddleDoorSignal()
	{
		return (byte)((C() >> 6) & 0x03);
	}
	
	public byte IO_HornSignal()
	{
		return (byte)((D() >> 0) & 0x03);
	}
	
	public byte IO_FogLightsSignal()
	{
		return (byte)((D() >> 2) & 0x03);
	}
	
	public byte IO_LowBeamSignal()
	{
		return (byte)((D() >> 4) & 0x03);
	}
	
	public byte IO_HighBeamSignal()
	{
		return (byte)((D() >> 6) & 0x03);
	}
	
	public byte IO_LeftTurnSignal()
	{
		return (byte)((E() >> 0) & 0x03);
	}
	
	public byte IO_RightTurnSignal()
	{
		return (byte)((E() >> 2) & 0x03);
	}
	
	public byte IO_BrakingStatus()
	{
		return (byte)((E() >> 4) & 0x03);
	}
	
	public byte IO_HandBrakeStatus()
	{
		return (byte)((E() >> 6) & 0x03);
	}
	
	public byte IO_RetarderWork()
	{
		return (byte)((F() >> 0) & 0x03);
	}
	
	public byte IO_ABSWork()
	{
		return (byte)((F() >> 2) & 0x03);
	}
	
	public byte IO_HeaterWork()
	{
		return (byte)((F() >> 4) & 0x03);
	}
	
	public byte IO_RetarderHighTemperatureAlarmSignal()
	{
		return (byte)((F() >> 6) & 0x03);
	}
	
	public byte IO_EngineCompartmentTemperatureAlarmSignal()
	{
		return (byte)((G() >> 0) & 0x03);
	}
	
	public byte IO_OilFilterBlockingSignal()
	{
		return (byte)((G() >> 2) & 0x03);
	}
	
	public byte IO_FuelFilterBlockingSignal()
	{
		return (byte)((G() >> 4) & 0x03);
	}
	
	public byte IO_OilTemperatureAlarmSignal()
	{
		return (byte)((G() >> 6) & 0x03);
	}
	
	public byte IO_FuelOrBatteryLevel()
	{
		// Only bits 0-1 of H() are decoded.
		return (byte)((H() >> 0) & 0x03);
	}
	
	@ Override
	public String toString()
	{
		// The values are boxed to Byte for the Byte[] argument; the named IO_ accessors are left
		// out.
		return Utilities.ArrayPrint(",", new Byte[]
		{
			IO17(), IO18(), IO19(), IO20(),
			IO22(), IO23(), IO24()
		});
	}
}
