/*
 * Decodes fuel rate as (AU() + 256 × BU()) / 20: an AU() of 244 and a BU() of 1 give 500 / 20 =
 * 25.0 l/h.
 */
package com.gardaria.can.Elm327Parser.J1939Data;

import com.gardaria.can.Elm327Parser.AbstractJ1939Data;
import com.gardaria.can.Elm327Parser.DataTypes.LitresPerHour;

public class PGN_FEF2_FuelEconomy extends AbstractJ1939Data
{
	public LitresPerHour FuelRate()
	{
		return new LitresPerHour((AU() + BU() * 256) / 20d, 0, 3212.75d);
	}
	
	@ Override
	public String toString() 
	{
		return FuelRate().toString();
	}
}
