package com.gardaria.can.Elm327Parser.OBDData;

/** PIDs 0x21 to 0x40 supported. */
public class PID_20_PIDSupported_21_40 extends PIDSupportedRange
{
    public PID_20_PIDSupported_21_40()
    {
        super(0x20);
    }
}
