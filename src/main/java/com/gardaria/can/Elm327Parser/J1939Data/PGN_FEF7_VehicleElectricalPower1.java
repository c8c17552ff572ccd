/*
 * Decodes battery voltage as (EU() + 256 × FU()) × 0.05: an EU() of 48 and an FU() of 2 give 28 V.
 */
package com.gardaria.can.Elm327Parser.J1939Data;

import com.gardaria.can.Elm327Parser.AbstractJ1939Data;
import com.gardaria.can.Elm327Parser.DataTypes.Volt;

public class PGN_FEF7_VehicleElectricalPower1 extends AbstractJ1939Data
{
	public Volt Battery()
	{
		return new Volt((EU() + FU() * 256) * 0.05d, 0, 3212.75d);
	}
	
	@ Override
	public String toString() 
	{
		return Battery().toString();
	}
}
