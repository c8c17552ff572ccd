package com.gardaria.android.libcomtax2.taximeter.objects;

/**
 * The MDT keys echoed by the taximeter, as the mask byte it sends.
 */
public class KeyEcho {
    public byte Mask;

    public KeyEcho(byte mask) {
        Mask = mask;
    }
}
