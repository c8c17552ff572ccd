/*
 * Absolute load value as a Percent from two bytes: (AU()*256 + BU()) / 2.55, so the top value
 * 65535 gives 25700, the upper bound.
 */
package com.gardaria.can.Elm327Parser.OBDData;

import com.gardaria.can.Elm327Parser.AbstractOBDData;
import com.gardaria.can.Elm327Parser.DataTypes.Percent;

public class PID_43_AbsoluteLoadValue extends AbstractOBDData
{
    public Percent Load()
    {
        return new Percent((double)(AU() * 256 + BU()) / 2.55, 0.0, 25700.0);
    }

    public PID_43_AbsoluteLoadValue()
    {
        Init(0x43, 2);
    }

    @Override
    public String toString()
    {
        return Load().toString();
    }
}
