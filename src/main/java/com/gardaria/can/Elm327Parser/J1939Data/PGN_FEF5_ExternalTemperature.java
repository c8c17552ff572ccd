/*
 * Decodes ambient temperature, intake air temperature and atmospheric pressure, printed as three
 * comma-separated values.
 */
package com.gardaria.can.Elm327Parser.J1939Data;

import com.gardaria.can.Elm327Parser.AbstractJ1939Data;
import com.gardaria.can.Elm327Parser.DataTypes.DegreeCelsius;
import com.gardaria.can.Elm327Parser.DataTypes.Kilopascal;

public class PGN_FEF5_ExternalTemperature extends AbstractJ1939Data
{
	public DegreeCelsius Temperature()
	{
		// A DU() of 0 and an EU() of 36 give 9216 × 0.03125 − 273 = 15.0 °C.
		return new DegreeCelsius((DU() + EU() * 256) * 0.03125d - 273, -273, 1000);
	}
	
	public DegreeCelsius IntakeAirTemperature()
	{
		// An FU() of 65 gives 25 °C after the offset of 40.
		return new DegreeCelsius(FU() - 40, -40, 215);
	}

	public Kilopascal AtmosphericPressure()
	{
		// AU() is used unscaled.
		return new Kilopascal(AU(), 0, 256);
	}
	
	@ Override
	public String toString() 
	{
		return Temperature().toString() + "," + IntakeAirTemperature() + "," + AtmosphericPressure();
	}
}
