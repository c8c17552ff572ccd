package com.gardaria.can.Elm327Parser.OBDData;

import com.gardaria.can.Elm327Parser.AbstractOBDData;

/**
 * Answer to a "PIDs supported" request (PID 0x00, 0x20, 0x40 …): four bytes, one bit per PID of the
 * 32 that follow the request's PID: bit 7 of A is the first and bit 0 of D the last. A set bit means
 * the vehicle supports the PID.
 */
public abstract class PIDSupportedRange extends AbstractOBDData
{
    private final int _first;
    private final int _last;

    protected PIDSupportedRange(int pid)
    {
        _first = pid + 1;
        _last = pid + 0x20;
        Init(pid, 4);
    }

    public boolean IsSupported(int pid)
    {
        if(pid < _first || pid > _last) return false;
        long mask = ((long)AU() << 24) | (BU() << 16) | (CU() << 8) | DU();
        return ((mask >> (_last - pid)) & 1) != 0;
    }

    /**
     * The supported PIDs in hex, comma-separated, e.g. "01,03,04,05".
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        for(int pid = _first; pid <= _last; pid++)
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
