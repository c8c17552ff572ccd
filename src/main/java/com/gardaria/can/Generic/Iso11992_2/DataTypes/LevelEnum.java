/*
 * Converts between level states and their byte codes 0 to 3: Value() returns a constant's code and
 * Value(byte) finds the constant with that code.
 */
package com.gardaria.can.Generic.Iso11992_2.DataTypes;

public enum LevelEnum
{
    Level1((byte) 0),
    Level2((byte) 1),
    Error((byte) 2),
    NotAvailable((byte) 3);

    private byte _value;

    LevelEnum(byte value)
    {
        _value = value;
    }

    public byte Value()
    {
        return _value;
    }

    public static LevelEnum Value(byte value)
    {
        for(LevelEnum le:LevelEnum.values())
        {
            if(le.Value() == value)
            {
                return le;
            }
        }

        // Unmatched codes, e.g. 4 or -1, map to NotAvailable rather than null.
        return LevelEnum.NotAvailable;
    }
}
