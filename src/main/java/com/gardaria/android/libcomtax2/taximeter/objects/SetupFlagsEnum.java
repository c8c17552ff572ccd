/*
 * Names each of the eight bits of a setup byte, from 0x01 up to 0x80, and maps a byte back to its
 * name.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

public enum SetupFlagsEnum {
    PrinterTextAreProgrammable((byte)0x01),
    BaudRateCanBeChanged((byte)0x02),
    PrinterDueTreEnabled((byte)0x04),
    InternalPrinterEnabled((byte)0x08),
    LongBufferResumeAvailable((byte)0x10),
    SmartRoofModuleEnabled((byte)0x20),
    CompatibleWithMES64((byte)0x40),
    BaseYearIs2008((byte)0x80);

    private byte _value;

    SetupFlagsEnum(byte Value) {
        _value = Value;
    }

    public byte getValue() {
        return _value;
    }

    /**
     * Matches only a byte equal to exactly one entry's bit. Combined masks such as 0x03, and 0
     * itself, return null, so callers must check for null.
     */
    public static SetupFlagsEnum getValue(byte Value) {
        for (SetupFlagsEnum n : SetupFlagsEnum.values())
        {
            if (n.getValue() == Value) return n;
        }
        return null;
    }
}
