/*
 * Holds a message version and an array of MesExtendedData entries, with a lookup by each entry's
 * Index field.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

public class MesExtendedInfo {
    public byte MessageVer;
    public MesExtendedData[] Mes;

    public MesExtendedInfo(int mesCount) {
        // Creates mesCount empty slots, and the caller must fill them.
        Mes = new MesExtendedData[mesCount];
    }


    /**
     * Returns the first entry whose Index matches, or null. Every slot must be filled first,
     * because a null element throws NullPointerException when its Index is read.
     */
    public MesExtendedData GetMesByIndex(byte index) {
        if(Mes == null)
            return null;

        for(int i = 0; i < Mes.length; i++)
        {
            if(Mes[i].Index == index)
                return Mes[i];
        }

        return null;
    }

}
