package com.gardaria.can.Elm327Parser.OBDData;

/** PIDs 0x61 to 0x80 supported. */
public class PID_60_PIDSupported_61_80 extends PIDSupportedRange
{
    public PID_60_PIDSupported_61_80()
    {
        super(0x60);
    }
}
