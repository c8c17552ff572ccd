/*
 * Ratio wraps a unitless reading with its bounds; UnitGet returns null, so toString prints the
 * number alone.
 */
package com.gardaria.can.Elm327Parser.DataTypes;

public class Ratio extends GenericData
{
	public Ratio(double value, double minValue, double maxValue)
	{
		Init(value, minValue, maxValue);
	}
	
	public Ratio(int value, int minValue, int maxValue)
	{
		Init(value, minValue, maxValue);
	}
	
	@ Override
	protected String UnitGet() { return null; }
}
