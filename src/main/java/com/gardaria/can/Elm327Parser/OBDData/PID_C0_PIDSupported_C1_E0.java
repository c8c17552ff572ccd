package com.gardaria.can.Elm327Parser.OBDData;

/** PIDs 0xC1 to 0xE0 supported. */
public class PID_C0_PIDSupported_C1_E0 extends PIDSupportedRange
{
    public PID_C0_PIDSupported_C1_E0()
    {
        super(0xC0);
    }
}
