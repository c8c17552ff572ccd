/*
 * Base for the unit types: it stores a value with its minimum and maximum, records which Init
 * overload set them, and prints the value with the unit that each subclass supplies through
 * UnitGet.
 */
package com.gardaria.can.Elm327Parser.DataTypes;

public abstract class GenericData
{
	private double _value, _minValue; public double _maxValue; private boolean _isFloatingPointValue;
	public double ValueGet(){ return _value; }
	public double MinValueGet() { return _minValue; }
	public double MaxValueGet() { return _maxValue; }
	public boolean IsFloatingPointValueGet() { return _isFloatingPointValue; }

	protected abstract String UnitGet();
	
	protected void Init(double value, double minValue, double maxValue)
	{
		_value = value; _minValue = minValue; _maxValue = maxValue;
		_isFloatingPointValue = true;
	}
	
	protected void Init(int value, int minValue, int maxValue)
	{
		_value = value; _minValue = minValue; _maxValue = maxValue;
		_isFloatingPointValue = false;
	}
	
	@ Override
	public String toString()
	{
		// A null unit prints the bare number; _value is a double, so an int 7 prints as "7.0".
		return _value + (UnitGet() == null ? "" : " " + UnitGet());
	}
}
