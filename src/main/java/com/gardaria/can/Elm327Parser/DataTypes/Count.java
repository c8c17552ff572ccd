/*
 * Count wraps a unitless numeric reading with its bounds; UnitGet returns null, so toString prints
 * only the number.
 */
package com.gardaria.can.Elm327Parser.DataTypes;

public class Count extends GenericData
{
	public Count(double value, double minValue, double maxValue)
	{
		Init(value, minValue, maxValue);
	}
	
	public Count(int value, int minValue, int maxValue)
	{
		Init(value, minValue, maxValue);
	}
	
	@ Override
	protected String UnitGet() { return null; }
}
