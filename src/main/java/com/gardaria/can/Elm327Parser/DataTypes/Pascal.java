/*
 * Pascal holds a bounded reading printed with a "Pa" suffix; both constructors store the value as
 * a double.
 */
package com.gardaria.can.Elm327Parser.DataTypes;

public class Pascal extends GenericData
{
	@Override
	protected String UnitGet() { return "Pa"; }
	
	public Pascal(double value, double minValue, double maxValue)
	{
		Init(value, minValue, maxValue);
	}
	
	public Pascal(int value, int minValue, int maxValue)
	{
		Init(value, minValue, maxValue);
	}
}
