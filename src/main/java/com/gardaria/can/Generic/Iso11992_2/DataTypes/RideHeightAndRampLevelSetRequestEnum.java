/*
 * Selects a ride height and ramp level set by byte code: 0 and 1 choose extended sets, 2 is
 * Reserved and 3 the default set.
 */
package com.gardaria.can.Generic.Iso11992_2.DataTypes;

public enum RideHeightAndRampLevelSetRequestEnum
{
    UseExtendedSet1((byte) 0),
    UseExtendedSet2((byte) 1),
    Reserved((byte) 2),
    UseDefaultSet((byte) 3);

    private byte _value;

    RideHeightAndRampLevelSetRequestEnum(byte value)
    {
        _value = value;
    }

    public byte Value()
    {
        return _value;
    }

    public static RideHeightAndRampLevelSetRequestEnum Value(byte value)
    {
        for(RideHeightAndRampLevelSetRequestEnum rharlsre : RideHeightAndRampLevelSetRequestEnum.values())
        {
            if(rharlsre.Value() == value)
            {
                return rharlsre;
            }
        }

        // Unlike the status enums, an unmatched code falls back to UseDefaultSet; since 0 to 3 all
        // have constants, only codes outside that range, e.g. 6, reach here.
        return RideHeightAndRampLevelSetRequestEnum.UseDefaultSet;
    }
}
