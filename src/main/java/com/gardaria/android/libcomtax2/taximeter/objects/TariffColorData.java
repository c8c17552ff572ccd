/*
 * Holds a tariff's current LED color, two configured colors and two checksums. The values come
 * either from message fields in order or from defaults of NoColor and 0.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.android.libcomtax2.messages.MessageField;

public class TariffColorData {
    public LedColors CurrentColor, Color1, Color2;
    public int VisualizedCRC, TotalCRC;

    /**
     * Needs at least five fields. Fields 3 and 4 are cast to Integer and then unboxed, so a null
     * in either throws NullPointerException.
     */
    public TariffColorData(MessageField[] fields) {
        CurrentColor = LedColors.getValue((byte)fields[0].value);
        Color1 = LedColors.getValue((byte)fields[1].value);
        Color2 = LedColors.getValue((byte)fields[2].value);
        VisualizedCRC = (Integer)fields[3].value;
        TotalCRC = (Integer)fields[4].value;
    }

    public TariffColorData() {
        Color1 = LedColors.NoColor;
        Color2 = LedColors.NoColor;
        CurrentColor = LedColors.NoColor;
        TotalCRC = 0;
        VisualizedCRC = 0;
    }
}
