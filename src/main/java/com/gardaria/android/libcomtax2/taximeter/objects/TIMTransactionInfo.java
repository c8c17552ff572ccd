package com.gardaria.android.libcomtax2.taximeter.objects;

import java.util.Calendar;

/**
 * A trip transaction of the TIM reader ("I7"). The taximeter item, request and CRC32 values are
 * set only by the extended reply.
 */
public class TIMTransactionInfo {
    public boolean Training;
    public long DriverNumber;
    public int TripSequentialNumber;
    public long TripHiredDistance;
    public Calendar TripStart;
    public Calendar TripEnd;
    public byte VATClass;
    public long TurnoverAmount;
    public long VATAmount;
    public int VATRate;
    public byte[] TimResponse;
    public byte[] TimTaximeterItem;
    public byte[] TimRequest;
    public long CRC32Status;
    public long CRC32PublicKey;
    public long CRC32Certificate;
}
