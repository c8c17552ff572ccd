package com.gardaria.android.libcomtax2.taximeter.objects;

/**
 * A TIM reader reply: status words, data and the CRC32 of the data.
 */
public class TIMResponseData {
    public TIMResponseTypes ResponseType;
    public byte SW1;
    public byte SW2;
    public byte[] Data;
    public long CRC32;
}
