/*
 * Maps taximeter display and label blocks to byte codes 1 through 8. The constants are not
 * declared in numeric order, so values() returns them in declaration order, not by code.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

public enum MIDTaximeterBlocks {
    TariffDisplay((byte) 1),
    FareDisplay((byte) 2),
    ExtrasDisplay((byte) 4),
    TariffLabel((byte) 5),
    FareLabel((byte) 6),
    ExtrasLabel((byte) 8),
    UserDisplay1((byte) 3),
    UserDisplay2((byte) 7),
    ;

    private byte _value;

    MIDTaximeterBlocks(byte value)
    {
        _value = value;
    }

    public byte getValue()
    {
        return _value;
    }

    /**
     * Matches by code, so declaration order does not matter. A code of 0 or 9 returns null.
     */
    public static MIDTaximeterBlocks getValue(byte value)
    {
        for(MIDTaximeterBlocks msg : MIDTaximeterBlocks.values())
        {
            if(msg.getValue() == value)
            {
                return msg;
            }
        }

        return null;
    }
}
