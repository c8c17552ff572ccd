/*
 * Pairs a decoded value of type T with the AxleWheelPosition built from its raw position byte;
 * toString prints them as position, colon, value.
 */
package com.gardaria.can.Generic.Iso11992_2.DataTypes;

public class TyreValue<T extends Iso11992Value>
{
    /**
     * These fields are package-private, so TyreValueEx can read them directly in its own toString.
     */
    T _value;
    AxleWheelPosition _pos;

    public TyreValue(byte position, T value)
    {
        _pos = new AxleWheelPosition(position);
        _value = value;
    }

    public T Value()
    {
        return _value;
    }

    public AxleWheelPosition Position()
    {
        return _pos;
    }

    @Override
    public String toString()
    {
        return this._pos + ": " + this._value;
    }
}
