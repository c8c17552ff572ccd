/*
 * Fuel tank level as a Percent: AU() divided by 2.55, so 0 gives 0, 255 gives 100, and 64 gives
 * about 25.1.
 */
package com.gardaria.can.Elm327Parser.OBDData;

import com.gardaria.can.Elm327Parser.AbstractOBDData;
import com.gardaria.can.Elm327Parser.DataTypes.Percent;

public class PID_2F_FuelTankLevelInput extends AbstractOBDData
{
    public Percent Level()
    {
        return new Percent((double)AU() / 2.55, 0.0, 100.0);
    }

    public PID_2F_FuelTankLevelInput()
    {
        Init(0x2F, 1);
    }

    @Override
    public String toString()
    {
        return Level().toString();
    }
}
