/*
 * Maps feature presence (NotPresent 0, Present 1) plus Error 2 and NotAvailable 3 between byte
 * codes and constants.
 */
package com.gardaria.can.Generic.Iso11992_2.DataTypes;

public enum FeatureStatusEnum {
    NotPresent((byte)0x0),
    Present((byte)0x1),
    Error((byte)0x2),
    NotAvailable((byte)0x3);
    private byte _value;
    FeatureStatusEnum(byte value)
    {
        _value = value;
    }
    public byte Value() {return _value;}
    public static FeatureStatusEnum Value(byte value)
    {
        for(FeatureStatusEnum fse:FeatureStatusEnum.values())
        {
            if(fse.Value() == value)
                return fse;
        }
        // Unmatched codes give NotAvailable.
        return NotAvailable;
    }
    
}
