/*
 * Maps each hardware version to its one-byte code and back. The lookup scans every constant and
 * returns null for a byte with no match, such as 0x08.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

public enum HardwareVersions {
    F1Plus((byte)0x00),
    F3Plus((byte)0x01),
    F1Embedded((byte)0x02),
    F1Mirror((byte)0x03),
    ForceOne((byte)0x04),
    X1((byte)0x05),
    G14CE((byte)0x06),
    M1MDT((byte)0x07),
    ;

    private byte _value;

    HardwareVersions(byte value)
    {
        _value = value;
    }

    public byte getValue()
    {
        return _value;
    }

    /**
     * Looks up by exact byte equality, so callers must handle null for codes outside 0x00 to 0x07.
     */
    public static HardwareVersions getValue(byte value)
    {
        for(HardwareVersions msg : HardwareVersions.values())
        {
            if(msg.getValue() == value)
            {
                return msg;
            }
        }

        return null;
    }
}
