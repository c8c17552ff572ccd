package com.gardaria.android.libcomtax2.taximeter.objects;

import java.util.Calendar;

/**
 * A driver pause, from a "PA" reply. StartRaw and EndRaw are the taximeter time values that
 * Start and End are made from.
 */
public class PauseData {
    public boolean IsOpen;
    public long DriverId;
    public long ShiftNumber;
    public long PauseNumber;
    public int PauseNumberFromShiftStart;
    public long StartRaw;
    public Calendar Start;
    public long EndRaw;
    public Calendar End;
    public long Distance;
    public long Time;
    public long TotalPauseDistanceInShift;
    public long TotalPauseTimeInShift;
}
