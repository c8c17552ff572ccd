package com.gardaria.can.Elm327Parser.OBDData;

/** PIDs 0x81 to 0xA0 supported. */
public class PID_80_PIDSupported_81_A0 extends PIDSupportedRange
{
    public PID_80_PIDSupported_81_A0()
    {
        super(0x80);
    }
}
