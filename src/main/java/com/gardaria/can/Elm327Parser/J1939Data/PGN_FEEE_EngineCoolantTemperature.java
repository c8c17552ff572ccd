package com.gardaria.can.Elm327Parser.J1939Data;

import com.gardaria.can.Elm327Parser.AbstractJ1939Data;
import com.gardaria.can.Elm327Parser.DataTypes.DegreeCelsius;

public class PGN_FEEE_EngineCoolantTemperature extends AbstractJ1939Data
{
	public DegreeCelsius CoolantTemperature()
	{
		// Offset of 40: AU() 130 gives 90 °C.
		return new DegreeCelsius(AU() - 40, -40, 210);
	}
	
	public DegreeCelsius OilTemperature()
	{
		// Same scale as the tire temperature: a raw 11936 gives 100 °C.
		return new DegreeCelsius((CU() + DU() * 256) * 0.03125d - 273, -273, 1735);
	}
	
	@ Override
	public String toString() 
	{
		return CoolantTemperature().toString() + "," + OilTemperature().toString();
	}
}
