/*
 * Reads the release string and project name from fixed offsets of a Bluetooth module firmware
 * image, only when the data exceeds 112 bytes; shorter data yields null and IsValid false.
 */
package com.gardaria.protocols.Tools.Update;

import com.gardaria.protocols.SerializeData;

/// Classe informazioni firmware da programmare nel modulo bluetooth
public class FwDataInfoBT extends FwDataInfo
{
    public String SwRelease()
    {
        // Offsets 48 (15 bytes) and 80 (31 bytes) end by byte 111, inside the length the check
        // guarantees.
        if (Data.length > 112)
            return SerializeData.ToString(Data, 48, 15);
        return null;
    }

    public String SwProjectName()
    {
        if (Data.length > 112)
            return SerializeData.ToString(Data, 80, 31);
        return null;
    }

    public boolean IsValid()
    {
        return Data.length > 112;
    }
}
