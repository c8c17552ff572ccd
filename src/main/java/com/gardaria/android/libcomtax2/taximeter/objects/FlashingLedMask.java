package com.gardaria.android.libcomtax2.taximeter.objects;

/**
 * Which display LEDs flash, as the two mask bytes the taximeter sends.
 */
public class FlashingLedMask {
    public byte MaskOne;
    public byte MaskTwo;

    public FlashingLedMask(byte maskOne, byte maskTwo) {
        MaskOne = maskOne;
        MaskTwo = maskTwo;
    }
}
