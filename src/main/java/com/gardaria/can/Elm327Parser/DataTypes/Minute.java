/*
 * Minute holds a bounded reading printed with a "min" suffix; the double constructor sets the
 * floating-point flag.
 */
package com.gardaria.can.Elm327Parser.DataTypes;

public class Minute extends GenericData
{
	@ Override
	protected String UnitGet() { return "min"; }
	
	public Minute(double value, double minValue, double maxValue)
	{
		Init(value, minValue, maxValue);
	}
	
	public Minute(int value, int minValue, int maxValue)
	{
		Init(value, minValue, maxValue);
	}
}
