/*
 * Decodes vehicle speed with CU() as the high part, divided by 256: a BU() of 0 and a CU() of 100
 * give 100.0 km/h.
 */
package com.gardaria.can.Elm327Parser.J1939Data;

import com.gardaria.can.Elm327Parser.AbstractJ1939Data;
import com.gardaria.can.Elm327Parser.DataTypes.KilometrePerHour;

public class PGN_FEF1_VehicleSpeed extends AbstractJ1939Data
{
	public KilometrePerHour Speed()
	{
		return new KilometrePerHour((BU() + CU() * 256) / 256d, 0, 8031.875d);
	}
	
	@ Override
	public String toString() 
	{
		return Speed().toString();
	}
}
