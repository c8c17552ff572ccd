/*
 * Engine fuel rate in litres per hour: the two-byte value AU()*256 + BU() divided by 20. For
 * example, 0x00,0xC8 gives 200/20 = 10.
 */
package com.gardaria.can.Elm327Parser.OBDData;

import com.gardaria.can.Elm327Parser.AbstractOBDData;
import com.gardaria.can.Elm327Parser.DataTypes.LitresPerHour;

public class PID_5E_EngineFuelRate extends AbstractOBDData
{
    public LitresPerHour FuelRate()
    {
        return new LitresPerHour((double)(AU() * 256 + BU()) / 20.0, 0.0, 3212.75);
    }

    public PID_5E_EngineFuelRate()
    {
        Init(0x5E, 2);
    }

    @Override
    public String toString()
    {
        return FuelRate().toString();
    }
}
