/*
 * Throttle position as a Percent: AU() divided by 2.55 maps 0-255 onto 0-100, so 51 gives 20.
 */
package com.gardaria.can.Elm327Parser.OBDData;

import com.gardaria.can.Elm327Parser.AbstractOBDData;
import com.gardaria.can.Elm327Parser.DataTypes.Percent;

public class PID_11_ThrottlePosition extends AbstractOBDData
{
    public Percent Position()
    {
        return new Percent((double) AU() / 2.55, 0.0, 100.0);
    }

    public PID_11_ThrottlePosition()
    {
        Init(0x11, 1);
    }

    @Override
    public String toString()
    {
        return Position().toString();
    }
}
