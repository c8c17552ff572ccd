/*
 * Milliampere holds a bounded reading printed with an "mA" suffix; the int constructor clears the
 * floating-point flag.
 */
package com.gardaria.can.Elm327Parser.DataTypes;

public class Milliampere extends GenericData
{
	@ Override
	protected String UnitGet() { return "mA"; }
	
	public Milliampere(double value, double minValue, double maxValue)
	{
		Init(value, minValue, maxValue);
	}
	
	public Milliampere(int value, int minValue, int maxValue)
	{
		Init(value, minValue, maxValue);
	}
}
