/*
 * Hour holds a bounded reading printed with an "h" suffix; the int constructor clears the
 * floating-point flag.
 */
package com.gardaria.can.Elm327Parser.DataTypes;

public class Hour extends GenericData
{
	@ Override
	protected String UnitGet() { return "h"; }
	
	public Hour(double value, double minValue, double maxValue)
	{
		Init(value, minValue, maxValue);
	}
	
	public Hour(int value, int minValue, int maxValue)
	{
		Init(value, minValue, maxValue);
	}
}
