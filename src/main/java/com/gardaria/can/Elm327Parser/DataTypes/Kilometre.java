/*
 * Kilometre holds a bounded reading printed with a "km" suffix, e.g. an int 120 prints as "120.0
 * km".
 */
package com.gardaria.can.Elm327Parser.DataTypes;

public class Kilometre extends GenericData
{
	@ Override
	protected String UnitGet() { return "km"; }
	
	public Kilometre(double value, double minValue, double maxValue)
	{
		Init(value, minValue, maxValue);
	}
	
	public Kilometre(int value, int minValue, int maxValue)
	{
		Init(value, minValue, maxValue);
	}
}
