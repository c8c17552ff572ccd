/*
 * Gives read-only checks of two setup bits in Mask: imperial units at 0x01 and the mm/dd/yyyy date
 * format at 0x02. It has no setters, so callers change Mask directly.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.android.libcomtax2.objects.FlagContainer;

public class NationalizationSetupFlags extends FlagContainer {
    public byte Mask;

    public NationalizationSetupFlags() {
    }

    public NationalizationSetupFlags(byte mask){
        Mask = mask;
    }

    /**
     * When the bit is clear, the value is false, which stands for the non-imperial choice.
     */
    public boolean ImperialMeasureSystem(){
        return hasFlag(Mask, NationalizationSetupFlagsEnum.ImperialMeasureSystem.getValue());
    }

    public boolean DateFormat_mmddyyyy(){
        return hasFlag(Mask, NationalizationSetupFlagsEnum.DateFormat_mmddyyyy.getValue());
    }

}
