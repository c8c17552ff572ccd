/*
 * Power take-off status is bit 0 of A(). Masking with 1 ignores the other bits, so 0x03 reads
 * true, and toString shows ON or OFF.
 */
package com.gardaria.can.Elm327Parser.OBDData;

import com.gardaria.can.Elm327Parser.AbstractOBDData;

public class PID_1E_AuxiliaryInputStatus extends AbstractOBDData
{
    public boolean PowerTakeOffStatus()
    {
        return (A() & 1) != 0 ? true : false;
    }

    public PID_1E_AuxiliaryInputStatus()
    {
        Init(0x1E, 1);
    }

    @Override
    public String toString()
    {
        if(PowerTakeOffStatus()) return "ON";
        return "OFF";
    }
}
