/*
 * Off/on states with byte codes 0 to 3; Value(byte) loops over values() and compares each
 * constant's code with the argument.
 */
package com.gardaria.can.Generic.Iso11992_2.DataTypes;

public enum OnStatusEnum
{
    Off((byte) 0),
    On((byte) 1),
    Error((byte) 2),
    NotAvailable((byte) 3);

    private byte _value;

    OnStatusEnum(byte value)
    {
        _value = value;
    }

    public byte Value()
    {
        return _value;
    }

    public static OnStatusEnum Value(byte value)
    {
        for(OnStatusEnum ose : OnStatusEnum.values())
        {
            if(ose.Value() == value)
            {
                return ose;
            }
        }

        // Unknown codes, e.g. 5, map to NotAvailable.
        return NotAvailable;
    }
}
