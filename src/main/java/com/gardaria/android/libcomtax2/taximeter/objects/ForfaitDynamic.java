package com.gardaria.android.libcomtax2.taximeter.objects;

/**
 * A fixed-price (forfait) trip with its amount, sent to the taximeter in a "DY" request.
 */
public class ForfaitDynamic {
    public long FareAmount;
    public byte ManualBlock;
    public byte[] MesDisableMask = new byte[6];
    public byte MLNSDisable;
    public byte[] MesClearMask = new byte[6];
    public byte MLNSClear;
}
