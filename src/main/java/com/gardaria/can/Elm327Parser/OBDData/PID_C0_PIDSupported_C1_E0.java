package com.gardaria.can.Elm327Parser.OBDData;

import com.gardaria.can.Elm327Parser.AbstractOBDData;

/**
 * Four bytes, one bit per PID from 0xC1 to 0xE0: bit 7 of A is PID 0xC1 and bit 0 of D is PID
 * 0xE0. A set bit means the vehicle supports the PID.
 */
public class PID_C0_PIDSupported_C1_E0 extends AbstractOBDData
{
    public boolean IsSupported(int pid)
    {
        if(pid < 0xC1 || pid > 0xE0) return false;
        long mask = ((long)AU() << 24) | (BU() << 16) | (CU() << 8) | DU();
        return ((mask >> (0xE0 - pid)) & 1) != 0;
    }

    public PID_C0_PIDSupported_C1_E0()
    {
        Init(0xC0, 4);
    }

    /**
     * The supported PIDs in hex, comma-separated, e.g. "01,03,04,05".
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        for(int pid = 0xC1; pid <= 0xE0; pid++)
        {
            if(IsSupported(pid))
            {
                if(sb.length() > 0) sb.append(',');
                sb.append(String.format("%02X", pid));
            }
        }
        return sb.toString();
    }
}
