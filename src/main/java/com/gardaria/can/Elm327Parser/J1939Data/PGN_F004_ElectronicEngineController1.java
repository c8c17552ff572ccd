/*
 * Decodes engine speed and torque from an engine controller message and prints them as
 * "rpm,percent".
 */
package com.gardaria.can.Elm327Parser.J1939Data;

import com.gardaria.can.Elm327Parser.AbstractJ1939Data;
import com.gardaria.can.Elm327Parser.DataTypes.Percent;
import com.gardaria.can.Elm327Parser.DataTypes.RevolutionsPerMinute;

public class PGN_F004_ElectronicEngineController1 extends AbstractJ1939Data
{
	public RevolutionsPerMinute Rpm()
	{
		// EU() is the high part: DU() 32 and EU() 31 give (32 + 7936) × 0.125 = 996.0 rpm.
		return new RevolutionsPerMinute((DU() + EU() * 256) * 0.125d, 0, 8031.875d);
	}
	
	public Percent Torque()
	{
		// The offset of 125 maps a CU() of 200 to 75 %.
		return new Percent(CU() - 125, -125, 125);
	}

	@ Override
	public String toString() 
	{
		return Rpm().toString() + "," + Torque().toString();
	}
}
