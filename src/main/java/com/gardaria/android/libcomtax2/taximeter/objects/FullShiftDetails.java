package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.android.libcomtax2.messages.MessageField;

import java.util.Calendar;

/**
 * Details of a closed shift: totals at its start and at its end. Subclasses read the layout of
 * each reply; this base reads the three header fields they all share.
 */
public abstract class FullShiftDetails {
    public long ShiftToPrint;
    public String DriverID;
    public long ShiftSerialNumber;
    public Calendar ShiftStartDate;
    public Calendar ShiftEndDate;
    public boolean ShiftStartDateIsDayLightSaving;
    public boolean ShiftEndDateIsDayLightSaving;
    public ShiftInfo ShiftInfoStart = new ShiftInfo();
    public ShiftInfo ShiftInfoEnd = new ShiftInfo();

    protected FullShiftDetails(MessageField[] data) {
        ShiftToPrint = (long) data[0].value;
        DriverID = (String) data[1].value;
        ShiftSerialNumber = (long) data[2].value;
    }

    /**
     * Reads the totals block shared by the text layouts, 12 values from offset: trips, units,
     * total, hired and for-hire distance, black-trip distance, one unused value, then fare,
     * extras, credit card, tax and tips.
     */
    protected static void readTotals(ShiftInfo info, MessageField[] data, int offset) {
        info.TripsQuantity = (long) data[offset].value;
        info.UnitsQuantity = (long) data[offset + 1].value;
        info.TotalDistance = (long) data[offset + 2].value;
        info.HiredDistance = (long) data[offset + 3].value;
        info.ForHireDistance = (long) data[offset + 4].value;
        info.BlackTripDistance = (long) data[offset + 5].value;
        info.FareAmount = (long) data[offset + 7].value;
        info.ExtrasAmount = (long) data[offset + 8].value;
        info.CreditCardAmount = (long) data[offset + 9].value;
        info.TaxAmount = (long) data[offset + 10].value;
        info.TipsAmount = (long) data[offset + 11].value;
    }

    /**
     * Dates and the two totals blocks of the text layouts, at startOffset and endOffset.
     */
    protected void readTextLayout(MessageField[] data, int startOffset, int endOffset) {
        ShiftStartDate = (Calendar) data[3].value;
        ShiftEndDate = (Calendar) data[4].value;
        readTotals(ShiftInfoStart, data, startOffset);
        readTotals(ShiftInfoEnd, data, endOffset);
    }
}
