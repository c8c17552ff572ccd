/*
 * KilometrePerHour holds a bounded reading printed with a "km/h" suffix; the double constructor
 * sets the floating-point flag.
 */
package com.gardaria.can.Elm327Parser.DataTypes;

public class KilometrePerHour extends GenericData
{
	@ Override
	protected String UnitGet() { return "km/h"; }
	
	public KilometrePerHour(double value, double minValue, double maxValue)
	{
		Init(value, minValue, maxValue);
	}
	
	public KilometrePerHour(int value, int minValue, int maxValue)
	{
		Init(value, minValue, maxValue);
	}
}
