/*
 * RevolutionsPerMinute holds a bounded reading printed with an "rpm" suffix, e.g. a double 996.0
 * prints as "996.0 rpm".
 */
package com.gardaria.can.Elm327Parser.DataTypes;

public class RevolutionsPerMinute extends GenericData
{
	@ Override
	protected String UnitGet() { return "rpm"; }
	
	public RevolutionsPerMinute(double value, double minValue, double maxValue)
	{
		Init(value, minValue, maxValue);
	}
	
	public RevolutionsPerMinute(int value, int minValue, int maxValue)
	{
		Init(value, minValue, maxValue);
	}
}
