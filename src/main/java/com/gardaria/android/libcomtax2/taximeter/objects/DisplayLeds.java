/*
 * Splits one LED mask byte into eight booleans, where DecimalPoints[i] is bit i, and keeps the raw
 * byte as well.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

public class DisplayLeds {
    public boolean DecimalPoints [];
    public byte LedMask;
    /**
     * The getter numbers match bit positions, so Led1 is bit 1. Bit 0 and bits 4 to 7 have no
     * getter.
     */
    public boolean getLed1DecimalPoint(){
        return DecimalPoints[1];
    }
    public boolean getLed2DecimalPoint(){
        return DecimalPoints[2];
    }
    public boolean getLed3DecimalPoint(){
        return DecimalPoints[3];
    }

    public DisplayLeds(byte ledMask){
        LedMask = ledMask;
        DecimalPoints = new boolean[8];
        // Each bit is tested on its own. For example, 0x0A sets only DecimalPoints[1] and
        // DecimalPoints[3].
        DecimalPoints[0] = (ledMask & 0x01) == 0x01;
        DecimalPoints[1] = (ledMask & 0x02) == 0x02;
        DecimalPoints[2] = (ledMask & 0x04) == 0x04;
        DecimalPoints[3] = (ledMask & 0x08) == 0x08;
        DecimalPoints[4] = (ledMask & 0x10) == 0x10;
        DecimalPoints[5] = (ledMask & 0x20) == 0x20;
        DecimalPoints[6] = (ledMask & 0x40) == 0x40;
        DecimalPoints[7] = (ledMask & 0x80) == 0x80;
    }
}
