/*
 * Relative accelerator pedal position as a Percent, AU() divided by 2.55 over 0-100. For example,
 * 204 gives 80 and 255 gives the full 100.
 */
package com.gardaria.can.Elm327Parser.OBDData;

import com.gardaria.can.Elm327Parser.AbstractOBDData;
import com.gardaria.can.Elm327Parser.DataTypes.Percent;

public class PID_5A_RelativeAcceleratorPedalPosition extends AbstractOBDData
{
    public Percent PedalPosition()
    {
        return new Percent((double) AU() / 2.55, 0.0, 100.0);
    }

    public PID_5A_RelativeAcceleratorPedalPosition()
    {
        Init(0x5A, 1);
    }

    @Override
    public String toString()
    {
        return PedalPosition().toString();
    }
}
