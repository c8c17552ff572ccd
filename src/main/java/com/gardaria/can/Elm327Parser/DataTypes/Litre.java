/*
 * Litre holds a bounded reading printed with an "l" suffix; both constructors store the value as a
 * double.
 */
package com.gardaria.can.Elm327Parser.DataTypes;

public class Litre extends GenericData
{
	@Override
	protected String UnitGet() { return "l"; }
	
	public Litre(double value, double minValue, double maxValue)
	{
		Init(value, minValue, maxValue);
	}
	
	public Litre(int value, int minValue, int maxValue)
	{
		Init(value, minValue, maxValue);
	}
}
