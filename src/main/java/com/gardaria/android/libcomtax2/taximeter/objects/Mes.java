package com.gardaria.android.libcomtax2.taximeter.objects;

/**
 * One MES (extra) entry of a trip: its id (position) and its amount.
 */
public class Mes {
    public byte ID;
    public int Amount;

    public Mes(byte id, int amount) {
        ID = id;
        Amount = amount;
    }
}
