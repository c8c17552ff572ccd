/*
 * Actual engine torque as a Percent, AU() minus 125 within -125 to 125. For example, 150 gives 25
 * and 100 gives -25.
 */
package com.gardaria.can.Elm327Parser.OBDData;

import com.gardaria.can.Elm327Parser.AbstractOBDData;
import com.gardaria.can.Elm327Parser.DataTypes.Percent;

public class PID_62_ActualEnginePercentTorque extends AbstractOBDData
{
    public Percent Torque()
    {
        return new Percent(AU() - 125, -125, 125);
    }

    public PID_62_ActualEnginePercentTorque()
    {
        Init(0x62, 1);
    }

    @Override
    public String toString()
    {
        return Torque().toString();
    }
}
