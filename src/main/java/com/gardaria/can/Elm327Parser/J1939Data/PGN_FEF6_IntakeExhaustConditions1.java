/*
 * Decodes boost pressure, intake manifold temperature and exhaust gas temperature from a J1939
 * frame into bounded units; toString joins the three comma-separated.
 */
package com.gardaria.can.Elm327Parser.J1939Data;

import com.gardaria.can.Elm327Parser.AbstractJ1939Data;
import com.gardaria.can.Elm327Parser.DataTypes.DegreeCelsius;
import com.gardaria.can.Elm327Parser.DataTypes.Kilopascal;

public class PGN_FEF6_IntakeExhaustConditions1 extends AbstractJ1939Data
{
	public Kilopascal BoostPressure()
	{
		// 2 kPa per step.
		return new Kilopascal(BU() * 2, 0, 500);
	}
	
	public DegreeCelsius IntakeManifoldTemperature()
	{
		// Offset of 40: CU() 65 gives 25 °C.
		return new DegreeCelsius(CU() - 40, -40, 210);
	}
	
	public DegreeCelsius ExhaustGasTemperature()
	{
		// FU() plus 256 times GU() forms a 16-bit raw value at 0.03125 °C per step, less 273: a
		// raw 11936 gives 373 − 273 = 100 °C.
		return new DegreeCelsius((FU() + GU() * 256) * 0.03125d - 273, -273, 1735);
	}
	
	@ Override
	public String toString() 
	{
		return BoostPressure().toString() + "," + IntakeManifoldTemperature() + "," + ExhaustGasTemperature();
	}
}
