package com.gardaria.android.libcomtax2.taximeter.objects;

/**
 * One MES (extra) of an "M6" reply.
 */
public class MesExtendedData {
    public byte Index;
    public String TextDisplay;
    public String TextPrinter;
    public byte GlobalMesIndex;
    public byte Times;
    public int Amount;
    public int CurrentAmount;
    public MesExtendedDataFlagContainer Flags;
}
