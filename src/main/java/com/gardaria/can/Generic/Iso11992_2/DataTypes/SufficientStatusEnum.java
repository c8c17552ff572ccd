/*
 * Insufficient and sufficient states at byte codes 0 and 1, with Error at 2 and NotAvailable at 3;
 * Value(byte) maps a code back to its constant.
 */
package com.gardaria.can.Generic.Iso11992_2.DataTypes;

public enum SufficientStatusEnum
{
    Insufficient((byte)0),
    Sufficient((byte)1),
    Error((byte)2),
    NotAvailable((byte)3);

    private byte _value;

    SufficientStatusEnum(byte value)
    {
        _value = value;
    }

    public byte Value()
    {
        return _value;
    }

    public static SufficientStatusEnum Value(byte value)
    {
        for(SufficientStatusEnum sse : SufficientStatusEnum.values())
        {
            if(sse.Value() == value)
            {
                return sse;
            }
        }

        // Any code with no constant yields NotAvailable rather than null.
        return SufficientStatusEnum.NotAvailable;
    }
}
