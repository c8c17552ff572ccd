/*
 * Maps the preferred trip-message format to codes 0x00 to 0x02, with V1 as the fallback for
 * unknown codes.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

public enum PreferredMessagesTripEnum {
    ST_Legacy((byte)0x00), //binary: 00
    V1((byte)0x01), //binary: ..01
    VT((byte)0x02), //binary: ..10
    ;

    private byte _value;

    PreferredMessagesTripEnum(byte value)
    {
        _value = value;
    }

    public byte Value()
    {
        return _value;
    }

    /**
     * Unknown codes return V1, not null, and not the 0x00 legacy value.
     */
    public static PreferredMessagesTripEnum Value(byte value)
    {
        for(PreferredMessagesTripEnum msg : PreferredMessagesTripEnum.values())
        {
            if(msg.Value() == value)
            {
                return msg;
            }
        }

        return V1;
    }
}
