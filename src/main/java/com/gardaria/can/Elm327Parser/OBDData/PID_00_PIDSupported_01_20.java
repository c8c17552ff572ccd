package com.gardaria.can.Elm327Parser.OBDData;

/** PIDs 0x01 to 0x20 supported. */
public class PID_00_PIDSupported_01_20 extends PIDSupportedRange
{
    public PID_00_PIDSupported_01_20()
    {
        super(0x00);
    }
}
