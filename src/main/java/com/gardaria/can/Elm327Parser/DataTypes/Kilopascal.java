/*
 * Kilopascal holds a bounded reading printed with a "kPa" suffix; min and max are stored unchanged
 * and never checked against the value.
 */
package com.gardaria.can.Elm327Parser.DataTypes;

public class Kilopascal extends GenericData
{
	@ Override
	protected String UnitGet() { return "kPa"; }

	public Kilopascal(double value, double minValue, double maxValue)
	{
		Init(value, minValue, maxValue);
	}
	
	public Kilopascal(int value, int minValue, int maxValue)
	{
		Init(value, minValue, maxValue);
	}
}
