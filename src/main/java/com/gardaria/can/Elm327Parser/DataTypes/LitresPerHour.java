/*
 * LitresPerHour holds a bounded reading printed with an "l/h" suffix, e.g. a double 25.0 prints as
 * "25.0 l/h".
 */
package com.gardaria.can.Elm327Parser.DataTypes;

public class LitresPerHour extends GenericData
{
	@Override
	protected String UnitGet() { return "l/h"; }
	
	public LitresPerHour(double value, double minValue, double maxValue)
	{
		Init(value, minValue, maxValue);
	}
	
	public LitresPerHour(int value, int minValue, int maxValue)
	{
		Init(value, minValue, maxValue);
	}
}
