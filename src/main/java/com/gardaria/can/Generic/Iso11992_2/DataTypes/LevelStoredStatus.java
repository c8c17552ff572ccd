/*
 * Converts between stored-level states and byte codes 0 to 3; the static Value(byte) scans
 * values() in order and returns the first constant whose code matches.
 */
package com.gardaria.can.Generic.Iso11992_2.DataTypes;

public enum LevelStoredStatus
{
    NoNewLevelStored((byte)0),
    NewLevelStored((byte)1),
    Error((byte)2),
    NotAvailable((byte)3);

    private byte _value;

    LevelStoredStatus(byte value)
    {
        _value = value;
    }

    public byte Value()
    {
        return _value;
    }

    public static LevelStoredStatus Value(byte value)
    {
        for(LevelStoredStatus status:LevelStoredStatus.values())
        {
            if(status.Value() == value)
            {
                return status;
            }
        }

        // A code outside 0 to 3 yields NotAvailable, so the lookup never returns null.
        return NotAvailable;
    }
}
