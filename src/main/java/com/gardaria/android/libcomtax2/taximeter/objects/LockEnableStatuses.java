package com.gardaria.android.libcomtax2.taximeter.objects;

/**
 * Reason of LED_LockDisabled
 * Lock can be omitted by several different causes. This is one of them.
 */
public enum LockEnableStatuses {
    LockDisabledByTariff((byte)0x00),
    LockEnabled((byte)0x01),
    ;

    private byte _value;

    LockEnableStatuses(byte value)
    {
        _value = value;
    }

    public byte getValue()
    {
        return _value;
    }

    /**
     * Linear search. Null for any value besides 0x00 and 0x01.
     */
    public static LockEnableStatuses getValue(byte value)
    {
        for(LockEnableStatuses ls : LockEnableStatuses.values())
        {
            if(ls.getValue() == value)
            {
                return ls;
            }
        }

        return null;
    }
}
