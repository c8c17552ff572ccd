/*
 * Holds a byte of static LED states and exposes one getter per bit, from 0x01 for the keyboard up
 * to 0x80 for day.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

public class StaticLeds {
    public byte StaticLedMask;
    public boolean getKeyboard() {
        return (StaticLedMask & 0x01) == 1;
    }
    public boolean getFare() {
        return (StaticLedMask & 0x02) == 2;
    }
    public boolean getExtra() {
        return (StaticLedMask & 0x04) == 4;
    }
    public boolean getHired() {
        return (StaticLedMask & 0x08) == 8;
    }
    public boolean getStopped() {
        return (StaticLedMask & 0x10) == 16;
    }
    public boolean getForHire() {
        return (StaticLedMask & 0x20) == 32;
    }
    public boolean getNight() {
        return (StaticLedMask & 0x40) == 64;
    }
    /**
     * The byte is widened to int with sign extension, but masking with 0x80 keeps only bit 7. For
     * example, (byte)0x80 is -128, which gives 0xFFFFFF80 & 0x80 = 128, so the result is true.
     */
    public boolean getDay() {
        return (StaticLedMask & 0x80) == 128;
    }

    public StaticLeds(byte mask) {
        StaticLedMask= mask;
    }

    /**
     * With a zero mask, every getter returns false.
     */
    public StaticLeds() {
        StaticLedMask= 0;
    }
}
