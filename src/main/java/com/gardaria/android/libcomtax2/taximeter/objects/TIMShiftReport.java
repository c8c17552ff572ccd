package com.gardaria.android.libcomtax2.taximeter.objects;

import java.util.Calendar;

/**
 * A shift report of the TIM reader ("IA"). The taximeter item, request and CRC32 values are set
 * only by the extended reply.
 */
public class TIMShiftReport {
    public TIMShiftReportTypes Type;
    public Calendar ReportDate;
    public long DriverNumber;
    public String TaximeterID;
    public long ShiftSequentialNumber;
    public Calendar Date;
    public long TotalDistance;
    public long TotalHiredDistance;
    public long TotalTrips;
    public long TotalFareAmount;
    public long TotalExtrasAmount;
    public byte[] TimResponse;
    public byte[] TimTaximeterItem;
    public byte[] TimRequest;
    public long CRC32Status;
    public long CRC32PublicKey;
    public long CRC32Certificate;
}
