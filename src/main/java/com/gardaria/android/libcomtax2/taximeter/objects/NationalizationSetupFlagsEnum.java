/*
 * Names the two setup bits read by NationalizationSetupFlags, with a reverse lookup that returns
 * null for anything else.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

public enum NationalizationSetupFlagsEnum {
    ImperialMeasureSystem((byte)0x01),
    DateFormat_mmddyyyy((byte)0x02),
    ;

    private byte _value;

    NationalizationSetupFlagsEnum(byte value)
    {
        _value = value;
    }

    public byte getValue()
    {
        return _value;
    }

    /**
     * Exact match only, so 0x03 (both bits set) returns null.
     */
    public static NationalizationSetupFlagsEnum getValue(byte value)
    {
        for(NationalizationSetupFlagsEnum msg : NationalizationSetupFlagsEnum.values())
        {
            if(msg.getValue() == value)
            {
                return msg;
            }
        }

        return null;
    }
}
