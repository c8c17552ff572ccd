/*
 * Extends TyreValue with a status of any type S, which only the three-argument constructor sets.
 */
package com.gardaria.can.Generic.Iso11992_2.DataTypes;

public class TyreValueEx<T extends Iso11992Value, S> extends TyreValue<T>
{
    S _status;

    public S Status()
    {
        return _status;
    }

    /**
     * Leaves _status null, so Status() returns null and toString prints "null" after the dash.
     */
    public TyreValueEx(byte position, T value)
    {
        super(position, value);
    }

    public TyreValueEx(byte position, T value, S status)
    {
        super(position, value);

        this._status = status;
    }

    @Override
    public String toString()
    {
        return this._pos + ": " + this._value + "  - " + this._status;
    }
}
