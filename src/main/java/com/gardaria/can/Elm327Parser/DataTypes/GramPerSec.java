/*
 * GramPerSec holds a bounded reading printed with a "g/s" suffix; both constructors store the
 * value as a double.
 */
package com.gardaria.can.Elm327Parser.DataTypes;

public class GramPerSec extends GenericData
{
	@ Override
	protected String UnitGet() { return "g/s"; }
	
	public GramPerSec(double value, double minValue, double maxValue)
	{
		Init(value, minValue, maxValue);
	}
	
	public GramPerSec(int value, int minValue, int maxValue)
	{
		Init(value, minValue, maxValue);
	}
}
