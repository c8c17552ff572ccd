/*
 * DegreeCelsius holds a bounded reading tagged with the °C unit, so an int value of 21 prints as
 * "21.0 °C".
 */
package com.gardaria.can.Elm327Parser.DataTypes;

public class DegreeCelsius extends GenericData
{
	@ Override
	protected String UnitGet() { return "°C"; }
	
	public DegreeCelsius(double value, double minValue, double maxValue)
	{
		Init(value, minValue, maxValue);
	}
	
	public DegreeCelsius(int value, int minValue, int maxValue)
	{
		Init(value, minValue, maxValue);
	}
}
