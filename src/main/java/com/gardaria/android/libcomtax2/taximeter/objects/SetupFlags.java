/*
 * Wraps one setup byte and answers one yes/no question per bit. Each accessor passes the stored
 * mask and the matching SetupFlagsEnum bit to the inherited hasFlag, so adding a flag means adding
 * an enum entry and an accessor here.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.android.libcomtax2.objects.FlagContainer;

public class SetupFlags extends FlagContainer {
    public byte Mask;

    /**
     * Leaves Mask at 0, meaning no bit is set.
     */
    public SetupFlags() {}

    public SetupFlags (byte mask) {
        Mask= mask;
    }

    public boolean isPrinterTextProgrammable() {
        return hasFlag(Mask, SetupFlagsEnum.PrinterTextAreProgrammable.getValue());
    }

    public boolean BaudRateCanBeChanged() {
        return hasFlag(Mask, SetupFlagsEnum.BaudRateCanBeChanged.getValue());
    }

    public boolean isPrinterDueTreEnabled() {
        return hasFlag(Mask, SetupFlagsEnum.PrinterDueTreEnabled.getValue());
    }

    public boolean isInternalPrinterEnabled() {
        return hasFlag(Mask, SetupFlagsEnum.InternalPrinterEnabled.getValue());
    }

    public boolean isLongBufferResumeAvailable() {
        return hasFlag(Mask, SetupFlagsEnum.LongBufferResumeAvailable.getValue());
    }

    public boolean isSmartRoofModuleEnabled() {
        return hasFlag(Mask, SetupFlagsEnum.SmartRoofModuleEnabled.getValue());
    }

    public boolean isCompatibleWithMES64() {
        return hasFlag(Mask, SetupFlagsEnum.CompatibleWithMES64.getValue());
    }

    /**
     * Bit 0x80 is the byte's sign bit, so Mask is negative whenever this flag is set, e.g.
     * (byte)0x80 is -128.
     */
    public boolean isBaseYear2008() {
        return hasFlag(Mask, SetupFlagsEnum.BaseYearIs2008.getValue());
    }
}
