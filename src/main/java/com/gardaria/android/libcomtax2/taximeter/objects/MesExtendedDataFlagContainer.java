/*
 * Wraps a byte of MesExtendedDataFlags bits with one getter and setter pair for each flag. Getters
 * test a bit through hasFlag, and setters store setFlag's result back into Mask. For example, Mask
 * 0x09 reads as Manual and Percentage.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.android.libcomtax2.objects.FlagContainer;

public class MesExtendedDataFlagContainer extends FlagContainer {
    /**
     * Bits with no named flag, such as 0x20, stay in the mask but no accessor reports them.
     */
    public byte Mask;

    /**
     * This is the only constructor, so every instance starts from a caller-supplied mask.
     */
    public MesExtendedDataFlagContainer(byte mask) {
        Mask = mask;
    }

    public boolean getManual() {
        return hasFlag(Mask, MesExtendedDataFlags.Manual.getValue());
    }
    public void setManual(boolean value) {
        Mask = setFlag(Mask, MesExtendedDataFlags.Manual.getValue(), value);
    }

    public boolean getManualAdd() {
        return hasFlag(Mask, MesExtendedDataFlags.Manual_Add.getValue());
    }
    public void setManualAdd(boolean value) {
        Mask = setFlag(Mask, MesExtendedDataFlags.Manual_Add.getValue(), value);
    }

    public boolean getManualDel() {
        return hasFlag(Mask, MesExtendedDataFlags.Manual_Del.getValue());
    }
    public void setManualDel(boolean value) {
        Mask = setFlag(Mask, MesExtendedDataFlags.Manual_Del.getValue(), value);
    }

    public boolean getPercentage() {
        return hasFlag(Mask, MesExtendedDataFlags.Percentage.getValue());
    }
    public void setPercentage(boolean value) {
        Mask = setFlag(Mask, MesExtendedDataFlags.Percentage.getValue(), value);
    }

    public boolean isDisabled() {
        return hasFlag(Mask, MesExtendedDataFlags.Disabled.getValue());
    }
    public void setDisabled(boolean value) {
        Mask = setFlag(Mask, MesExtendedDataFlags.Disabled.getValue(), value);
    }

}
