package com.gardaria.android.libcomtax2.taximeter.objects;

/**
 * Which digits of the tariff display flash, as the two mask bytes the taximeter sends.
 */
public class FlashingTariffDisplayMask {
    public byte MaskOne;
    public byte MaskTwo;

    public FlashingTariffDisplayMask(byte maskOne, byte maskTwo) {
        MaskOne = maskOne;
        MaskTwo = maskTwo;
    }
}
