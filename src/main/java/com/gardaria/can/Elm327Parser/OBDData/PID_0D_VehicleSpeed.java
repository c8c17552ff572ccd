/*
 * Vehicle speed in km/h, read unscaled from AU() into a KilometrePerHour bounded 0 to 255.
 * toString prints that speed.
 */
package com.gardaria.can.Elm327Parser.OBDData;

import com.gardaria.can.Elm327Parser.AbstractOBDData;
import com.gardaria.can.Elm327Parser.DataTypes.KilometrePerHour;

public class PID_0D_VehicleSpeed extends AbstractOBDData
{
    public KilometrePerHour Speed()
    {
        return new KilometrePerHour(AU(), 0, 255);
    }

    public PID_0D_VehicleSpeed()
    {
        Init(0x0D, 1);
    }

    @Override
    public String toString()
    {
        return Speed().toString();
    }
}
