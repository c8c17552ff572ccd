/*
 * Encodes the not-at and at requested level states as byte codes 0 and 1, with Error and
 * NotAvailable at 2 and 3; Value(byte) decodes them.
 */
package com.gardaria.can.Generic.Iso11992_2.DataTypes;

public enum RampLevelEnum
{
    NotAtRequestedLevel((byte)0),
    AtRequestedLevel((byte)1),
    Error((byte)2),
    NotAvailable((byte)3);

    private byte _value;

    RampLevelEnum(byte value)
    {
        _value = value;
    }

    public byte Value()
    {
        return _value;
    }

    public static RampLevelEnum Value(byte value)
    {
        for(RampLevelEnum rle : RampLevelEnum.values())
        {
            if(rle.Value() == value)
            {
                return rle;
            }
        }

        // Any code outside 0 to 3, such as 4, returns NotAvailable.
        return RampLevelEnum.NotAvailable;
    }
}
