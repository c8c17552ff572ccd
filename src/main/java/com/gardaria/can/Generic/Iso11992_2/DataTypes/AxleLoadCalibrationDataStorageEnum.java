/*
 * Encodes the calibration data storage outcome (no new request, data stored, calibration aborted
 * or not available) as the byte codes 0 to 3 and decodes them back.
 */
package com.gardaria.can.Generic.Iso11992_2.DataTypes;

public enum AxleLoadCalibrationDataStorageEnum {
    NoNewRequest((byte)0x0),
    NewDataStored((byte)0x1),
    CalibrationAborted((byte)0x2),
    NotAvailable((byte)0x3);
    private byte _value;
    AxleLoadCalibrationDataStorageEnum(byte value)
    {
        _value = value;
    }
    public byte Value() {return _value;}
    public static AxleLoadCalibrationDataStorageEnum Value(byte value)
    {
        for(AxleLoadCalibrationDataStorageEnum alcdse:AxleLoadCalibrationDataStorageEnum.values())
        {
            if(alcdse.Value() == value)
                return alcdse;
        }
        // Bytes outside 0 to 3 decode as NotAvailable, so callers never receive null.
        return NotAvailable;
    }
    
}
