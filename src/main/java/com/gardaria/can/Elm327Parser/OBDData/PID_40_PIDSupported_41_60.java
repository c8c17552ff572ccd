package com.gardaria.can.Elm327Parser.OBDData;

/** PIDs 0x41 to 0x60 supported. */
public class PID_40_PIDSupported_41_60 extends PIDSupportedRange
{
    public PID_40_PIDSupported_41_60()
    {
        super(0x40);
    }
}
