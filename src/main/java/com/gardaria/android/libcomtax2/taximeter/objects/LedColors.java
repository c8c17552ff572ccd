/*
 * Maps LED colours to one-byte codes from 0x00 (no colour) to 0x05, with a reverse lookup that
 * returns null for any other code.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

public enum LedColors {
    NoColor((byte)0x00),
    Red  ((byte)0x01),
    Green((byte)0x02),
    Blue ((byte)0x03),
    Yellow ((byte)0x04),
    White ((byte)0x05),
    ;

    private byte _value;

    LedColors(byte value)
    {
        _value = value;
    }

    public byte getValue()
    {
        return _value;
    }

    /**
     * Scans every constant for an exact byte match, and a code such as 0x06 yields null.
     */
    public static LedColors getValue(byte value)
    {
        for(LedColors msg : LedColors.values())
        {
            if(msg.getValue() == value)
            {
                return msg;
            }
        }

        return null;
    }
}
