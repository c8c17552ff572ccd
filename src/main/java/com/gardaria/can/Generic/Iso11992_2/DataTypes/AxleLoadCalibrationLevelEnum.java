/*
 * Maps calibration load levels to byte codes in the order LowLoad 0, HeavyLoad 1, MediumLoad 2, so
 * the codes do not rise with the load.
 */
package com.gardaria.can.Generic.Iso11992_2.DataTypes;

public enum AxleLoadCalibrationLevelEnum {
    LowLoad((byte)0x0),
    HeavyLoad((byte)0x1),
    MediumLoad((byte)0x2),
    NotAvailable((byte)0x3);
    private byte _value;
    AxleLoadCalibrationLevelEnum(byte value)
    {
        _value = value;
    }
    public byte Value() {return _value;}
    public static AxleLoadCalibrationLevelEnum Value(byte value)
    {
        for(AxleLoadCalibrationLevelEnum alcle:AxleLoadCalibrationLevelEnum.values())            
        {
            if(alcle.Value() == value)                
                return alcle;
        }
        // Unknown bytes decode as NotAvailable.
        return NotAvailable;
    }
    
}
