package com.gardaria.can.Elm327Parser.J1939Data;

import com.gardaria.can.Elm327Parser.AbstractJ1939Data;
import com.gardaria.can.Elm327Parser.DataTypes.Percent;

public class PGN_F001_ElectronicBrakeControl extends AbstractJ1939Data
{
	/**
	 * Two-bit status in bits 4–5 of A(): 0 passive, 1 active, 2 error, 3 not available.
	 */
	public int AbsActive()
	{
		return AU() >> 4 & 3;
	}
	
	public Percent BrakePedalPosition()
	{
		// 0.4 % per step: BU() 125 gives 50 %.
		return new Percent(BU() * 0.4d, 0, 100);
	}
	
	@ Override
	public String toString() 
	{
		return AbsActive() + "," + BrakePedalPosition().toString();
	}
}
