package com.gardaria.android.libcomtax2.taximeter.objects;

/**
 * Status of the TIM fiscal reader. RawData are the bytes CRC32 is computed over.
 */
public class TIMReaderStatus {
    public byte LifeCycle;
    public String Version;
    public String TaxPayerID;
    public long TaxPayerIDNumber;
    public int CurrencyCode;
    public String ExpirationDate;
    public byte[] RawData;
    public long CRC32;
}
