/*
 * Volt holds a bounded reading printed with a "V" suffix; both constructors store the value as a
 * double.
 */
package com.gardaria.can.Elm327Parser.DataTypes;

public class Volt extends GenericData
{
	@ Override
	protected String UnitGet() { return "V"; }
	
	public Volt(double value, double minValue, double maxValue)
	{
		Init(value, minValue, maxValue);
	}
	
	public Volt(int value, int minValue, int maxValue)
	{
		Init(value, minValue, maxValue);
	}
}
