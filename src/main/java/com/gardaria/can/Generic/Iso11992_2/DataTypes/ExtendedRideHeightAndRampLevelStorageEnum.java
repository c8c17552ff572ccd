/*
 * Encodes how many ride height and ramp level sets are supported, with three sets as 0 and only
 * two extended sets as 1, plus Error 2 and NotAvailable 3, and decodes the byte back.
 */
package com.gardaria.can.Generic.Iso11992_2.DataTypes;

public enum ExtendedRideHeightAndRampLevelStorageEnum {
    Supported3Sets((byte)0x0),
    SupportedOnly2ExtendedSets((byte)0x1),
    Error((byte)0x2),
    NotAvailable((byte)0x3);
    private byte _value;
    ExtendedRideHeightAndRampLevelStorageEnum(byte value)
    {
        _value = value;
    }
    public byte Value() {return _value;}
    public static ExtendedRideHeightAndRampLevelStorageEnum Value(byte value)
    {
        for(ExtendedRideHeightAndRampLevelStorageEnum erharlse:ExtendedRideHeightAndRampLevelStorageEnum.values())
        {
            if(erharlse.Value() == value)
                return erharlse;
        }
        // A byte outside 0 to 3 returns NotAvailable instead of null.
        return NotAvailable;
    }
    
}
