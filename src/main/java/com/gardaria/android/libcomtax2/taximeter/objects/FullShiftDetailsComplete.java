/*
 * Fills a FullShiftDetails from a decoded message-field array, with the shift-start and shift-end
 * counters at fixed positions. After the superclass constructor runs on the same array, the start
 * block is read from indices 5–49 and the end block from 50–94, so the array must hold at least 95
 * fields. Scalar counters are unboxed as long, and the per-tariff and custom values are narrowed
 * to int.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.android.libcomtax2.messages.MessageField;

import java.util.Calendar;

public class FullShiftDetailsComplete extends FullShiftDetails {

	public FullShiftDetailsComplete(MessageField[] data) {
		super(data);
		
		ShiftStartDate = (Calendar)data[3].value;
		ShiftEndDate = (Calendar)data[4].value;

		// The (long) cast on an Object value needs a boxed Long. Any other boxed type throws
		// ClassCastException.
		ShiftInfoStart.TripsQuantity = (long)data[5].value;
	    ShiftInfoStart.UnitsQuantity = (long)data[6].value;
	    ShiftInfoStart.TotalDistance = (long)data[7].value;
	    ShiftInfoStart.ForHireDistance = (long)data[8].value;
	    ShiftInfoStart.HiredDistance = (long)data[9].value;
	    ShiftInfoStart.BlackTripDistance = (long)data[10].value;
	    ShiftInfoStart.OverSpeedDistance = (long)data[11].value;
	    ShiftInfoStart.TotalAmount = (long)data[12].value;
	    ShiftInfoStart.CreditCardAmount = (long)data[13].value;
	    ShiftInfoStart.FareAmount = (long)data[14].value;
	    ShiftInfoStart.ExtrasAmount = (long)data[15].value;
	    ShiftInfoStart.TaxAmount = (long)data[16].value;
	    ShiftInfoStart.TimeMovingForHire = (long)data[17].value;
	    ShiftInfoStart.TimeMovingHired = (long)data[18].value;
	    ShiftInfoStart.WaitingTime = (long)data[19].value;
	    ShiftInfoStart.TotalTime = (long)data[20].value;
	
		ShiftInfoEnd.TripsQuantity = (long)data[50].value;
	    ShiftInfoEnd.UnitsQuantity = (long)data[51].value;
	    ShiftInfoEnd.TotalDistance = (long)data[52].value;
	    ShiftInfoEnd.ForHireDistance = (long)data[53].value;
	    ShiftInfoEnd.HiredDistance = (long)data[54].value;
	    ShiftInfoEnd.BlackTripDistance = (long)data[55].value;
	    ShiftInfoEnd.OverSpeedDistance = (long)data[56].value;
	    ShiftInfoEnd.TotalAmount = (long)data[57].value;
	    ShiftInfoEnd.CreditCardAmount = (long)data[58].value;
	    ShiftInfoEnd.FareAmount = (long)data[59].value;
	    ShiftInfoEnd.ExtrasAmount = (long)data[60].value;
	    ShiftInfoEnd.TaxAmount = (long)data[61].value;
	    ShiftInfoEnd.TimeMovingForHire = (long)data[62].value;
	    ShiftInfoEnd.TimeMovingHired = (long)data[63].value;
	    ShiftInfoEnd.WaitingTime = (long)data[64].value;
	    ShiftInfoEnd.TotalTime = (long)data[65].value;
		
        // There are seven tariff slots per block. For i = 2, the start block reads amount, units,
        // distance and custom from 23, 30, 37 and 44, and the end block reads them from 68, 75, 82
        // and 89. Each value is narrowed from long to int, so a value above Integer.MAX_VALUE
        // wraps.
        for (int i = 0; i < 7; i++)
        {
            ShiftInfoStart.AmountForTariff[i] = (int)(long)data[i + 21].value;
            ShiftInfoStart.UnitsForTariff[i] = (int)(long)data[i + 28].value;
            ShiftInfoStart.DistanceForTariff[i] = (int)(long)data[i + 35].value;
            ShiftInfoStart.CustomFields[i] = (int)(long)data[i + 42].value;
            ShiftInfoEnd.AmountForTariff[i] = (int)(long)data[i + 66].value;
            ShiftInfoEnd.UnitsForTariff[i] = (int)(long)data[i + 73].value;
            ShiftInfoEnd.DistanceForTariff[i] = (int)(long)data[i + 80].value;
            ShiftInfoEnd.CustomFields[i] = (int)(long)data[i + 87].value;
        }

        // The eighth custom slot follows the seven-entry groups, at 49 and 94, so it is read
        // outside the loop. Both CustomFields arrays need at least 8 entries.
        ShiftInfoStart.CustomFields[7] = (int)(long)data[49].value;
        ShiftInfoEnd.CustomFields[7] = (int)(long)data[94].value;

        // TipsAmount is copied from custom slot 7, not read from a field of its own, so moving
        // that slot also changes the tips value.
        ShiftInfoStart.TipsAmount = ShiftInfoStart.CustomFields[7];
        ShiftInfoEnd.TipsAmount = ShiftInfoEnd.CustomFields[7];

	}
	
}
