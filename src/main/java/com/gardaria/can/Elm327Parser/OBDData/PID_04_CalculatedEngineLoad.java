/*
 * Calculated engine load as a Percent: AU() divided by 2.55, so 128 gives about 50.2 and 255 gives
 * 100.
 */
package com.gardaria.can.Elm327Parser.OBDData;

import com.gardaria.can.Elm327Parser.AbstractOBDData;
import com.gardaria.can.Elm327Parser.DataTypes.Percent;

public class PID_04_CalculatedEngineLoad extends AbstractOBDData
{
    public Percent Load()
    {
        return new Percent((double) AU() / 2.55, 0.0, 100.0);
    }

    public PID_04_CalculatedEngineLoad()
    {
        Init((byte)0x04, 1);
    }

    @Override
    public String toString()
    {
        return Load().toString();
    }
}
