/*
 * Driver's demand engine torque as a Percent offset by 125: AU() minus 125, so 125 reads 0, 0
 * reads -125 and 200 reads 75.
 */
package com.gardaria.can.Elm327Parser.OBDData;

import com.gardaria.can.Elm327Parser.AbstractOBDData;
import com.gardaria.can.Elm327Parser.DataTypes.Percent;

public class PID_61_DriversDemandEnginePercentTorque extends AbstractOBDData
{
    public Percent Torque()
    {
        return new Percent(AU() - 125, -125, 125);
    }

    public PID_61_DriversDemandEnginePercentTorque()
    {
        Init(0x61, 1);
    }

    @Override
    public String toString()
    {
        return Torque().toString();
    }
}
