/*
 * Converts the calibration request between byte codes and constants: individual axle scales are 0,
 * a vehicle scale is 1, Error is 2 and NotAvailable is 3.
 */
package com.gardaria.can.Generic.Iso11992_2.DataTypes;

public enum AxleLoadCalibrationRequestEnum {
    UseIndividualAxleScale((byte)0x0),
    UseVehicleScale((byte)0x1),
    Error((byte)0x2),
    NotAvailable((byte)0x3);
    private byte _value;
    AxleLoadCalibrationRequestEnum(byte value)
    {
        _value = value;
    }
    public byte Value() {return _value;}
    public static AxleLoadCalibrationRequestEnum Value(byte value)
    {
        for(AxleLoadCalibrationRequestEnum alcre:AxleLoadCalibrationRequestEnum.values())
        {
            if(alcre.Value() ==value)
                return alcre;
        }
        // Any other byte returns NotAvailable.
        return NotAvailable;
    }
    
}
