package com.gardaria.android.libcomtax2.taximeter.objects;

/**
 * Which static LEDs flash, as the two mask bytes the taximeter sends.
 */
public class StaticLedsFlashing {
    public byte MaskOne;
    public byte MaskTwo;

    public StaticLedsFlashing(byte maskOne, byte maskTwo) {
        MaskOne = maskOne;
        MaskTwo = maskTwo;
    }
}
