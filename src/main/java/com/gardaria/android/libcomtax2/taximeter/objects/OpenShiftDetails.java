package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.android.libcomtax2.messages.MessageField;

import java.util.Calendar;

/**
 * The shift currently open, from an "ID" reply.
 */
public class OpenShiftDetails {
    public long ShiftToPrint;
    public String DriverID;
    public long ShiftSerialNumber;
    public Calendar ShiftStartDate;
    /**
     * Set only when the reply carries it.
     */
    public long DriverGroup;

    public OpenShiftDetails(MessageField[] fields, boolean hasDriverGroup) {
        ShiftToPrint = (long) fields[0].value;
        DriverID = (String) fields[1].value;
        ShiftSerialNumber = (long) fields[2].value;
        ShiftStartDate = (Calendar) fields[3].value;
        if (hasDriverGroup)
            DriverGroup = (long) fields[4].value;
    }
}
