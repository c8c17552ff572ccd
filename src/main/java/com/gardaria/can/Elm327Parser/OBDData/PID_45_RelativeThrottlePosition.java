/*
 * Relative throttle position as a Percent: AU() divided by 2.55 spans 0-100, so 102 gives 40.
 * toString prints that percentage.
 */
package com.gardaria.can.Elm327Parser.OBDData;

import com.gardaria.can.Elm327Parser.AbstractOBDData;
import com.gardaria.can.Elm327Parser.DataTypes.Percent;

public class PID_45_RelativeThrottlePosition extends AbstractOBDData
{
    public Percent Position()
    {
        return new Percent((double)AU() / 2.55, 0.0, 100.0);
    }

    public PID_45_RelativeThrottlePosition()
    {
        Init(0x45, 1);
    }

    @Override
    public String toString()
    {
        return Position().toString();
    }
}
