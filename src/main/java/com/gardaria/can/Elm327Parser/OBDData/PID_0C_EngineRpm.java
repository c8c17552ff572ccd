/*
 * Engine speed in RPM from two bytes: AU()*256 + BU() divided by 4. For example, 0x1A,0xF8 gives
 * 6904/4 = 1726, and 65535 gives the 16383.75 bound.
 */
package com.gardaria.can.Elm327Parser.OBDData;

import com.gardaria.can.Elm327Parser.AbstractOBDData;
import com.gardaria.can.Elm327Parser.DataTypes.RevolutionsPerMinute;

public class PID_0C_EngineRpm extends AbstractOBDData
{
    public RevolutionsPerMinute Rpm()
    {
        return new RevolutionsPerMinute((double)(AU() * 256 + BU()) / 4.0, 0.0, 16383.75);
    }

    public PID_0C_EngineRpm()
    {
        Init((byte)0x0C, 2);
    }

    @Override
    public String toString()
    {
        return Rpm().toString();
    }
}
