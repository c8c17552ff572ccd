/*
 * Builds shift details from a different field layout. Each shift time is a date Calendar plus a
 * seconds offset and a daylight-saving byte, followed by a block of counters for the start and for
 * the end. Time counters arrive in minutes and are stored as seconds.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.android.libcomtax2.messages.MessageField;

import java.util.Calendar;

public class FullShiftDetailsSingapore extends FullShiftDetails{

	public FullShiftDetailsSingapore(MessageField[] fields){
		
		super(fields);

		// Shift Start Data
		ShiftStartDate = (Calendar)fields[3].value;
		// Calendar.add changes the object in place, and that object is the one held in fields[3],
		// so the field's value shifts as well. For example, a midnight date plus 3600 becomes
		// 01:00.
		ShiftStartDate.add(Calendar.SECOND, (int)(long)fields[4].value);
		// Only the byte 0x30 (ASCII '0') means no daylight saving. Any other byte sets the flag.
		ShiftStartDateIsDayLightSaving = (((byte)fields[5].value) != 0x30);
		
		// Shift End Data
		ShiftEndDate = (Calendar)fields[6].value;
		ShiftEndDate.add(Calendar.SECOND, (int)(long)fields[7].value);
		ShiftEndDateIsDayLightSaving = (((byte)fields[8].value) != 0x30);

	    ShiftInfoStart.TripsQuantity = (long)fields[9].value;
	    ShiftInfoStart.UnitsQuantity = (long)fields[10].value;
	    ShiftInfoStart.TotalDistance = (long)fields[11].value;
	    // In this layout hired distance comes before for-hire distance, the reverse of the order
	    // in the Complete layout.
	    ShiftInfoStart.HiredDistance = (long)fields[12].value;
	    ShiftInfoStart.ForHireDistance = (long)fields[13].value;
	    ShiftInfoStart.BlackTripDistance = (long)fields[14].value;
	    // Index 15 is skipped between black-trip distance and fare. The end block likewise skips
	    // index 31.
	    ShiftInfoStart.FareAmount = (long)fields[16].value;
	    ShiftInfoStart.ExtrasAmount = (long)fields[17].value;
	    ShiftInfoStart.CreditCardAmount = (long)fields[18].value;
	    ShiftInfoStart.TaxAmount = (long)fields[19].value;
	    ShiftInfoStart.TipsAmount = (long)fields[20].value;

	    // Minutes are converted to seconds. For example, 45 becomes 2700.
	    ShiftInfoStart.WaitingTime = ((long)fields[21].value) * 60;
	    ShiftInfoStart.TimeMovingForHire = ((long)fields[22].value) * 60;
	    ShiftInfoStart.TimeMovingHired = ((long)fields[23].value) * 60;
	    ShiftInfoStart.TotalTime = ((long)fields[24].value) * 60;

	    ShiftInfoEnd.TripsQuantity = (long)fields[25].value;
	    ShiftInfoEnd.UnitsQuantity =  (long)fields[26].value;
	    ShiftInfoEnd.TotalDistance =  (long)fields[27].value;
	    ShiftInfoEnd.HiredDistance =  (long)fields[28].value;
	    ShiftInfoEnd.ForHireDistance =  (long)fields[29].value;
	    ShiftInfoEnd.BlackTripDistance = (long)fields[30].value;
	    ShiftInfoEnd.FareAmount = (long)fields[32].value;
	    ShiftInfoEnd.ExtrasAmount = (long)fields[33].value;
	    ShiftInfoEnd.CreditCardAmount = (long)fields[34].value;
	    ShiftInfoEnd.TaxAmount = (long)fields[35].value;
	    ShiftInfoEnd.TipsAmount = (long)fields[36].value;

	    ShiftInfoEnd.WaitingTime = ((long)fields[37].value) * 60;
	    ShiftInfoEnd.TimeMovingForHire = ((long)fields[38].value)* 60;
	    ShiftInfoEnd.TimeMovingHired = ((long)fields[39].value)* 60;
	    ShiftInfoEnd.TotalTime = ((long)fields[40].value)* 60;

	}
}
