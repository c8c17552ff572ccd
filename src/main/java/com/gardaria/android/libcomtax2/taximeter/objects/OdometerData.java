package com.gardaria.android.libcomtax2.taximeter.objects;

/**
 * Taximeter odometer readings, from an "RQ" reply. Speeds are in km/h; reply version 1 carries
 * no maximum speed or totals.
 */
public class OdometerData {
    public byte Version;
    public long AccumulatedDistance;
    public float RealTimeSpeed;
    public float MaximumSpeed;
    public long TotalDistance;
    public long TotalHiredDistance;
}
