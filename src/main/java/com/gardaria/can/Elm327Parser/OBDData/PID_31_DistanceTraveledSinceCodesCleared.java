/*
 * Distance since the codes were cleared, in kilometres: AU()*256 + BU() joins two bytes into
 * 0-65535. For example, 0x00,0xFF gives 255 and 0xFF,0xFF gives 65535.
 */
package com.gardaria.can.Elm327Parser.OBDData;

import com.gardaria.can.Elm327Parser.AbstractOBDData;
import com.gardaria.can.Elm327Parser.DataTypes.Kilometre;

public class PID_31_DistanceTraveledSinceCodesCleared extends AbstractOBDData
{
    public Kilometre Distance()
    {
        return new Kilometre(AU() * 256 + BU(), 0, 65535);
    }

    public PID_31_DistanceTraveledSinceCodesCleared()
    {
        Init(0x31, 2);
    }

    @Override
    public String toString()
    {
        return Distance().toString();
    }
}
