package com.gardaria.android.libcomtax2.taximeter.objects;

import java.util.Date;

/**
 * A GPS fix reported by the taximeter in a "GG" message. Latitude and Longitude are raw signed
 * values.
 */
public class GPSData {
    public Date Time;
    public int Latitude;
    public int Longitude;
    public byte Fix;
    public short Heading;
    public int Speed;
    public int HDOP;
    public int Satellites;
}
