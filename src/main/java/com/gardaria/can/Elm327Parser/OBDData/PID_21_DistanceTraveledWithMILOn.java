/*
 * Distance travelled with the MIL on, in kilometres, taken as the 16-bit value AU()*256 + BU().
 * For example, 0x01,0x2C gives 300.
 */
package com.gardaria.can.Elm327Parser.OBDData;

import com.gardaria.can.Elm327Parser.AbstractOBDData;
import com.gardaria.can.Elm327Parser.DataTypes.Kilometre;

public class PID_21_DistanceTraveledWithMILOn extends AbstractOBDData
{
    public Kilometre Distance()
    {
        return new Kilometre(AU() * 256 + BU(), 0, 65535);
    }

    public PID_21_DistanceTraveledWithMILOn()
    {
        Init(0x21, 2);
    }

    @Override
    public String toString()
    {
        return Distance().toString();
    }
}
