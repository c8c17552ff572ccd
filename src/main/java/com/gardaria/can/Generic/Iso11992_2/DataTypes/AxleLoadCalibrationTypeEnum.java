/*
 * Decodes whether a stored calibration is used (0) or not used (1), plus Error (2) and
 * NotAvailable (3), and Value() turns the constant back into its code.
 */
package com.gardaria.can.Generic.Iso11992_2.DataTypes;

public enum AxleLoadCalibrationTypeEnum {
    StoredCalibrationUsed((byte)0x0),
    StoredCalibrationNotUsed((byte)0x1),
    Error((byte)0x2),
    NotAvailable((byte)0x3);
    private byte _value;
    AxleLoadCalibrationTypeEnum(byte value)
    {
        _value = value;
    }
    public byte Value() {return _value;}
    public static AxleLoadCalibrationTypeEnum Value(byte value)
    {
        for(AxleLoadCalibrationTypeEnum alcte:AxleLoadCalibrationTypeEnum.values())
        {
            if(alcte.Value() == value)
                return alcte;
        }
        // A byte such as 0x10 that matches no constant maps to NotAvailable.
        return NotAvailable;
    }
    
}
