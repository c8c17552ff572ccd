package com.gardaria.can.Elm327Parser.OBDData;

import com.gardaria.can.Elm327Parser.AbstractOBDData;

/**
 * Four bytes, one bit per PID from 0x01 to 0x20: bit 7 of A is PID 0x01 and bit 0 of D is PID
 * 0x20. A set bit means the vehicle supports the PID.
 */
public class PID_00_PIDSupported_01_20 extends AbstractOBDData
{
    public boolean IsSupported(int pid)
    {
        if(pid < 0x01 || pid > 0x20) return false;
        long mask = ((long)AU() << 24) | (BU() << 16) | (CU() << 8) | DU();
        return ((mask >> (0x20 - pid)) & 1) != 0;
    }

    public PID_00_PIDSupported_01_20()
    {
        Init(0x00, 4);
    }

    /**
     * The supported PIDs in hex, comma-separated, e.g. "01,03,04,05".
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        for(int pid = 0x01; pid <= 0x20; pid++)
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
