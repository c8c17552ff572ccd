/*
 * Lock states keyed by byte codes 0 to 3, where 0 is Unlock and 1 is Lock; Value(byte) decodes a
 * code back to its constant.
 */
package com.gardaria.can.Generic.Iso11992_2.DataTypes;

public enum LockStatusEnum
{
    Unlock((byte) 0),
    Lock((byte) 1),
    Error((byte) 2),
    NotAvailable((byte) 3);

    private byte _value;

    LockStatusEnum(byte value)
    {
        _value = value;
    }

    public byte Value()
    {
        return _value;
    }

    public static LockStatusEnum Value(byte value)
    {
        for(LockStatusEnum lse : LockStatusEnum.values())
        {
            if(lse.Value() == value)
            {
                return lse;
            }
        }

        // Every other code becomes NotAvailable instead of null.
        return LockStatusEnum.NotAvailable;
    }
}
