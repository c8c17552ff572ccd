/*
 * Reads the fuel level from a J1939 frame as a Percent with bounds 0 and 100, which toString
 * prints.
 */
package com.gardaria.can.Elm327Parser.J1939Data;

import com.gardaria.can.Elm327Parser.AbstractJ1939Data;
import com.gardaria.can.Elm327Parser.DataTypes.Percent;

public class PGN_FEFC_FuelLevel extends AbstractJ1939Data
{
	public Percent FuelLevel()
	{
		// Fuel level 1 at 0.4 % per step: BU() 125 gives 50 %.
		return new Percent(BU() * 0.4d, 0, 100);
	}
	
	@ Override
	public String toString() 
	{
		return FuelLevel().toString();
	}
}
