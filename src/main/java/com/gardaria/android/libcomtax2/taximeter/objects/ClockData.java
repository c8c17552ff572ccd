package com.gardaria.android.libcomtax2.taximeter.objects;

import java.util.Calendar;

/**
 * The taximeter clock: date and time, and whether daylight saving time is in force.
 */
public class ClockData {
    public Calendar DateTime;
    public boolean IsDaylightSaving;

    public ClockData(Calendar dateTime, boolean isDaylightSaving) {
        DateTime = dateTime;
        IsDaylightSaving = isDaylightSaving;
    }
}
