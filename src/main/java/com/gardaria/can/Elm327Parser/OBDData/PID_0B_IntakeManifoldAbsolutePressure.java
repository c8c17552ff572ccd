/*
 * Intake manifold absolute pressure in kilopascals, taken from AU() with no scaling, so the
 * Kilopascal range is 0 to 255.
 */
package com.gardaria.can.Elm327Parser.OBDData;

import com.gardaria.can.Elm327Parser.AbstractOBDData;
import com.gardaria.can.Elm327Parser.DataTypes.Kilopascal;

public class PID_0B_IntakeManifoldAbsolutePressure extends AbstractOBDData
{
    public Kilopascal Pressure()
    {
        return new Kilopascal(AU(), 0, 255);
    }

    public PID_0B_IntakeManifoldAbsolutePressure()
    {
        Init(0x0B, 1);
    }

    @Override
    public String toString()
    {
        return Pressure().toString();
    }
}
