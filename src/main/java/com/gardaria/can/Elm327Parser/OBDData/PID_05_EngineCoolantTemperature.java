/*
 * Engine coolant temperature in degrees Celsius, offset by 40: 0 reads -40, 255 reads 215, and 130
 * gives 90.
 */
package com.gardaria.can.Elm327Parser.OBDData;

import com.gardaria.can.Elm327Parser.AbstractOBDData;
import com.gardaria.can.Elm327Parser.DataTypes.DegreeCelsius;

public class PID_05_EngineCoolantTemperature extends AbstractOBDData
{
    public DegreeCelsius Temperature()
    {
        return new DegreeCelsius(AU() - 40, -40, 215);
    }

    public PID_05_EngineCoolantTemperature()
    {
        Init(0x05, 1);
    }

    @Override
    public String toString()
    {
        return Temperature().toString();
    }
}
