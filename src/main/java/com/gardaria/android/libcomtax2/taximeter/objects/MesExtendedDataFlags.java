/*
 * Names the single-bit flags (0x01 to 0x10) that MesExtendedDataFlagContainer tests and sets
 * within one byte.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

public enum MesExtendedDataFlags {
    Manual((byte)0x01),
    Manual_Add((byte)0x02),
    Manual_Del((byte)0x04),
    Percentage((byte)0x08),
    Disabled((byte)0x10),
    ;

    private byte _value;

    MesExtendedDataFlags(byte value)
    {
        _value = value;
    }

    public byte getValue()
    {
        return _value;
    }

    /**
     * Matches exact bytes only, so a combination such as 0x03 returns null.
     */
    public static MesExtendedDataFlags getValue(byte value)
    {
        for(MesExtendedDataFlags msg : MesExtendedDataFlags.values())
        {
            if(msg.getValue() == value)
            {
                return msg;
            }
        }

        return null;
    }
}
