package com.gardaria.can.Elm327Parser.J1939Data;

import com.gardaria.can.Elm327Parser.AbstractJ1939Data;
import com.gardaria.can.Elm327Parser.DataTypes.Percent;

public class PGN_F003_ElectronicEngineController2 extends AbstractJ1939Data
{
	public Percent AcceleratorPedalPosition()
	{
		// 0.4 % per step: BU() 250 gives 100 %.
		return new Percent(BU() * 0.4d, 0, 100);
	}
	
	public Percent EngineLoad()
	{
		// Load at current speed, 1 % per step with no offset.
		return new Percent(CU(), 0, 250);
	}
	
	@ Override
	public String toString() 
	{
		return AcceleratorPedalPosition().toString() + "," + EngineLoad().toString();
	}
}
