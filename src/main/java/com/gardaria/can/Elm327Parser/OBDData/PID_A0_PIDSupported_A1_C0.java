package com.gardaria.can.Elm327Parser.OBDData;

/** PIDs 0xA1 to 0xC0 supported. */
public class PID_A0_PIDSupported_A1_C0 extends PIDSupportedRange
{
    public PID_A0_PIDSupported_A1_C0()
    {
        super(0xA0);
    }
}
