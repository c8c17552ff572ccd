package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.android.libcomtax2.messages.MessageField;

/**
 * Counters the taximeter recorded at its last power off, from a "V6" reply.
 */
public class PowerOffRecord {
    public int PrintCycleCounter;
    public int TotalTripsCounter;
    public long TotalDistanceCounter;

    public static PowerOffRecord fromPowerOffRecordResponse(MessageField[] fields) {
        PowerOffRecord v = new PowerOffRecord();
        v.PrintCycleCounter = (int) fields[0].value;
        v.TotalTripsCounter = (int) fields[1].value;
        v.TotalDistanceCounter = (long) fields[2].value;
        return v;
    }
}
