/*
 * Degree holds a bounded reading whose toString prints the value, a space and the degree sign,
 * e.g. "12.5 °".
 */
package com.gardaria.can.Elm327Parser.DataTypes;

public class Degree extends GenericData
{
	@ Override
	protected String UnitGet() { return "°"; }
	
	public Degree(double value, double minValue, double maxValue)
	{
		Init(value, minValue, maxValue);
	}
	
	public Degree(int value, int minValue, int maxValue)
	{
		Init(value, minValue, maxValue);
	}
}
