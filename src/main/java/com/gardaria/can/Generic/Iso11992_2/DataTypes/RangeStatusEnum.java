/*
 * Out-of-range and in-range states with byte codes 0 and 1, Error at 2 and NotAvailable at 3;
 * Value(byte) finds the constant whose code equals the argument.
 */
package com.gardaria.can.Generic.Iso11992_2.DataTypes;

public enum RangeStatusEnum
{
    OutOfRange((byte)0),
    InRange((byte)1),
    Error((byte)2),
    NotAvailable((byte)3);

    private byte _value;

    RangeStatusEnum(byte value)
    {
        _value = value;
    }

    public byte Value()
    {
        return _value;
    }

    public static RangeStatusEnum Value(byte value)
    {
        for(RangeStatusEnum rse : RangeStatusEnum.values())
        {
            if(rse.Value() == value)
            {
                return rse;
            }
        }

        // Unmatched codes yield NotAvailable, never null.
        return RangeStatusEnum.NotAvailable;
    }
}
