/*
 * Names the lock reasons as separate bits (0x01, 0x02, 0x04, 0x08), with 0x00 meaning unlocked.
 * Because they are bits, several reasons can be combined in one byte, as LockStatusFlags does.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

/**
 * Defines the reason if lock is enabled and led indicates lock status<br>
 */
public enum LockStatuses {
    Unlocked((byte)0x00),
     LockedByServer((byte)0x01),
     LockedByPowerOff((byte)0x02),
     LockedByPingTimeOut((byte)0x04),
     LockedByTaximeterInitialization((byte)0x08)
    ;

    private byte _value;

    LockStatuses(byte value)
    {
        _value = value;
    }

    public byte getValue()
    {
        return _value;
    }

    /**
     * Finds only single values, so a combined byte such as 0x03 returns null. Combined masks need
     * LockStatusFlags.
     */
    public static LockStatuses getValue(byte value)
    {
        for(LockStatuses lds : LockStatuses.values())
        {
            if(lds.getValue() == value)
            {
                return lds;
            }
        }

        return null;
    }
}
