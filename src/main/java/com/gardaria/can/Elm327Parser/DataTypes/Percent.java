/*
 * Percent holds a bounded reading printed with a "%" suffix, e.g. an int 75 prints as "75.0 %".
 */
package com.gardaria.can.Elm327Parser.DataTypes;

public class Percent extends GenericData
{
	@ Override
	protected String UnitGet() { return "%"; }
	
	public Percent(double value, double minValue, double maxValue)
	{
		Init(value, minValue, maxValue);
	}
	
	public Percent(int value, int minValue, int maxValue)
	{
		Init(value, minValue, maxValue);
	}
}
