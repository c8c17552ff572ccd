package com.gardaria.android.libcomtax2.taximeter.objects;

import java.util.Calendar;

/**
 * A GPS position sent to the taximeter in a "V8" request.
 */
public class GPSInfo {
    private static final byte VERSION = 0;

    public Calendar GpsTime;
    public long SystemTicks;
    public int Lat;
    public int Lon;
    public long DistanceFromLastPosition;
    public GPSFixModes FixMode = GPSFixModes.NoFix;
    public short Heading;
    public int Speed;
    public byte HDOP;
    public byte Satellites;
    public GPSDeviceStatusFlags Flags = new GPSDeviceStatusFlags();
    public long ZoneID;
    public long ParkID;

    /**
     * Layout version of the request this data goes in.
     */
    public byte getVersion() {
        return VERSION;
    }
}
