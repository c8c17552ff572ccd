/*
 * Engine percent torque data over five bytes: each of AU() through EU(), minus 125, gives one
 * Percent. The idle value comes first, then engine points 1 to 4; for example, a value of 160
 * gives 35.
 */
package com.gardaria.can.Elm327Parser.OBDData;

import com.gardaria.can.Elm327Parser.AbstractOBDData;
import com.gardaria.can.Elm327Parser.DataTypes.Percent;

public class PID_64_EnginePercentTorqueData extends AbstractOBDData
{
    public Percent Idle()
    {
        return new Percent(AU() - 125, -125, 125);
    }

    public Percent EnginePoint1()
    {
        return new Percent(BU() - 125, -125, 125);
    }

    public Percent EnginePoint2()
    {
        return new Percent(CU() - 125, -125, 125);
    }

    public Percent EnginePoint3()
    {
        return new Percent(DU() - 125, -125, 125);
    }

    public Percent EnginePoint4()
    {
        return new Percent(EU() - 125, -125, 125);
    }

    public PID_64_EnginePercentTorqueData()
    {
        Init(0x64, 5);
    }

    /**
     * Prints only the idle value; the four engine points are reachable only through their own
     * methods.
     */
    @Override
    public String toString()
    {
        return Idle().toString();
    }
}
