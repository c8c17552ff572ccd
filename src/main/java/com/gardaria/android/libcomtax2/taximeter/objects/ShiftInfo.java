/*
 * Holds the statistic totals of a shift, filled by fromStatisticBlockResponse, which reads a "BH"
 * reply's decoded fields purely by position. BookingExtra through SurchargeForHiredkm are not in
 * that reply and keep their default of 0.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.android.libcomtax2.messages.MessageField;

/**
 * Totals of a shift. The per-tariff arrays have 7 entries, CustomFields 8.
 */
public class ShiftInfo {
    public long TripsQuantity;
    public long UnitsQuantity;
    public long TotalDistance;
    public long ForHireDistance;
    public long HiredDistance;
    public long BlackTripDistance;
    public long OverSpeedDistance;
    public long TotalAmount;
    public long CreditCardAmount;
    public long FareAmount;
    public long ExtrasAmount;
    public long TaxAmount;
    public long TipsAmount;
    public long TimeMovingForHire;
    public long TimeMovingHired;
    public long WaitingTime;
    public long TotalTime;
    public long BookingExtra;
    public long ClosedShiftDistance;
    public long DiscountCard_TotalDiscountAmount;
    public long DistanceInOnCallStatus;
    public long DriverRevenue;
    public long FareInWaitingTime;
    public long SurchargeForHiredkm;
    /**
     * The sizes are fixed here because the parser writes indices 0 to 6, and 7 for CustomFields,
     * without any length check.
     */
    public long[] AmountForTariff = new long[7];
    public long[] UnitsForTariff = new long[7];
    public long[] DistanceForTariff = new long[7];
    public long[] CustomFields = new long[8];

    /**
     * Reads the 45 unsigned 32-bit values of a "BH" reply: 16 totals, then amount, units and
     * distance per tariff and the custom fields, 7 each, then the eighth custom field. Tips are
     * the eighth custom field.
     */
    public static ShiftInfo fromStatisticBlockResponse(MessageField[] fields) {
        ShiftInfo v = new ShiftInfo();
        // Each cast needs the field value boxed as a Long, or a ClassCastException is thrown;
        // fewer than 45 fields throws an index exception.
        v.TripsQuantity = (long) fields[0].value;
        v.UnitsQuantity = (long) fields[1].value;
        v.TotalDistance = (long) fields[2].value;
        v.ForHireDistance = (long) fields[3].value;
        v.HiredDistance = (long) fields[4].value;
        v.BlackTripDistance = (long) fields[5].value;
        v.OverSpeedDistance = (long) fields[6].value;
        v.TotalAmount = (long) fields[7].value;
        v.CreditCardAmount = (long) fields[8].value;
        v.FareAmount = (long) fields[9].value;
        v.ExtrasAmount = (long) fields[10].value;
        v.TaxAmount = (long) fields[11].value;
        v.TimeMovingForHire = (long) fields[12].value;
        v.TimeMovingHired = (long) fields[13].value;
        v.WaitingTime = (long) fields[14].value;
        v.TotalTime = (long) fields[15].value;
        // Each pass fills the same index of four arrays from four consecutive blocks of 7, so i =
        // 2 reads fields 18, 25, 32 and 39.
        for (int i = 0; i < 7; i++) {
            v.AmountForTariff[i] = (long) fields[i + 16].value;
            v.UnitsForTariff[i] = (long) fields[i + 23].value;
            v.DistanceForTariff[i] = (long) fields[i + 30].value;
            v.CustomFields[i] = (long) fields[i + 37].value;
        }
        // Field 44 comes after the 16 totals and four blocks of 7 (16 + 28 = 44), so the last
        // custom field is read outside the loop.
        v.CustomFields[7] = (long) fields[44].value;
        v.TipsAmount = v.CustomFields[7];
        return v;
    }
}
