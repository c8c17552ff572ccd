/*
 * Pairs each up/down state with a byte code from 0 to 3; Value(byte) reverses Value() by a linear
 * search over the constants.
 */
package com.gardaria.can.Generic.Iso11992_2.DataTypes;

public enum LevelUpDownEnum
{
    Up((byte)0),
    Down((byte)1),
    Error((byte)2),
    NotAvailable((byte)3);

    private byte _value;

    LevelUpDownEnum(byte value)
    {
        _value = value;
    }

    public byte Value()
    {
        return _value;
    }

    public static LevelUpDownEnum Value(byte value)
    {
        for(LevelUpDownEnum lude : LevelUpDownEnum.values())
        {
            if(lude.Value() == value)
            {
                return lude;
            }
        }

        // Codes with no constant, such as 9, fall back to NotAvailable.
        return NotAvailable;
    }
}
