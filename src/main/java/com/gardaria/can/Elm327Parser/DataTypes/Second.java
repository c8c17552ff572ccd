/*
 * Second holds a bounded reading printed with an "s" suffix; the int constructor clears the
 * floating-point flag.
 */
package com.gardaria.can.Elm327Parser.DataTypes;

public class Second extends GenericData
{
	@ Override
	protected String UnitGet() { return "s"; }
	
	public Second(double value, double minValue, double maxValue)
	{
		Init(value, minValue, maxValue);
	}
	
	public Second(int value, int minValue, int maxValue)
	{
		Init(value, minValue, maxValue);
	}
}
