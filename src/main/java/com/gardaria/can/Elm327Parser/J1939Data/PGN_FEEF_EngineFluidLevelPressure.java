/*
 * Decodes oil level, oil pressure and coolant level from a J1939 frame; each getter scales one raw
 * value into a bounded type, and toString joins the three comma-separated.
 */
package com.gardaria.can.Elm327Parser.J1939Data;

import com.gardaria.can.Elm327Parser.AbstractJ1939Data;
import com.gardaria.can.Elm327Parser.DataTypes.Kilopascal;
import com.gardaria.can.Elm327Parser.DataTypes.Percent;

public class PGN_FEEF_EngineFluidLevelPressure extends AbstractJ1939Data
{
	public Percent OilLevel()
	{
		// 0.4 % per step.
		return new Percent(CU() * 0.4d, 0, 100);
	}
	
	public Kilopascal OilPressure()
	{
		// 4 kPa per step: DU() 100 gives 400 kPa.
		return new Kilopascal(DU() * 4, 0, 1000);
	}
	
	public Percent CoolantLevel()
	{
		// Same 0.4 % step as OilLevel: HU() 250 gives 100 %, the top of the range.
		return new Percent(HU() * 0.4d, 0, 100);
	}
	
	@ Override
	public String toString() 
	{
		return OilLevel().toString() + "," + OilPressure().toString() + "," + CoolantLevel().toString();
	}
}
