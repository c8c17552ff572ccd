/*
 * NewtonMetre holds a bounded reading printed with the suffix from UnitGet after a space, e.g.
 * "350.0 N".
 */
package com.gardaria.can.Elm327Parser.DataTypes;

public class NewtonMetre extends GenericData
{
	@Override
	protected String UnitGet() { return "N"; }
	
	public NewtonMetre(double value, double minValue, double maxValue)
	{
		Init(value, minValue, maxValue);
	}
	
	public NewtonMetre(int value, int minValue, int maxValue)
	{
		Init(value, minValue, maxValue);
	}
}
