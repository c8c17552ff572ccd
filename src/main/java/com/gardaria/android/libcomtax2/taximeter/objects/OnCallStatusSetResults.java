/*
 * Maps the result codes for setting the on-call status, from 0x00 (success) to 0x03 (invalid
 * parameter).
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

public enum OnCallStatusSetResults {
    Success((byte)0x00),
    InvalidTaximeterStatus((byte)0x01),
    InvalidCt2Message((byte)0x02),
    InvalidParameter((byte)0x03),
    ;

    private byte _value;

    OnCallStatusSetResults(byte value)
    {
        _value = value;
    }

    public byte getValue()
    {
        return _value;
    }

    /**
     * A code outside 0x00 to 0x03 returns null instead of one of the error constants.
     */
    public static OnCallStatusSetResults getValue(byte value)
    {
        for(OnCallStatusSetResults item : OnCallStatusSetResults.values())
        {
            if(item.getValue() == value)
            {
                return item;
            }
        }

        return null;
    }
}
