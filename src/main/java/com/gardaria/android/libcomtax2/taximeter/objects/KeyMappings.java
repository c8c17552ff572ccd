/*
 * Maps single-key bit masks for key events to constants. K1 to K4 take descending bits, from 0x10
 * down to 0x02, and OP takes 0x01.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

/**
 * Keys mask for key events mapping
 */
public enum KeyMappings {
    NotMapped((byte)0b00000000),
    OP((byte)0b00000001),
    K1((byte) 0b00010000),
    K2((byte) 0b00001000),
    K3((byte) 0b00000100),
    K4((byte) 0b00000010),
    ;

    private byte _value;

    KeyMappings(byte value)
    {
        _value = value;
    }

    public byte getValue()
    {
        return _value;
    }

    /**
     * Matches whole bytes only, so a combined mask such as 0x11 (OP plus K1) returns null, not a
     * key.
     */
    public static KeyMappings getValue(byte value)
    {
        for(KeyMappings msg : KeyMappings.values())
        {
            if(msg.getValue() == value)
            {
                return msg;
            }
        }

        return null;
    }
}
