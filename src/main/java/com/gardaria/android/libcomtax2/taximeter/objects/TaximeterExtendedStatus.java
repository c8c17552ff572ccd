/*
 * Turns a parsed taximeter status message, an array of MessageField values read by index, into
 * public fields. The one-argument constructor reads the full layout: a version byte, a run of MES
 * integers whose length is read from the message, then five more fields placed after that run when
 * the version is above 0. The second constructor reads shorter layouts with no version byte,
 * choosing fields by MsgVersion.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.taximeter.messages.TaximeterExtendedStatusResponse;
import com.gardaria.protocols.Utils.Utilities;

import java.util.Calendar;

/**
 * The class holds the extended status information for taximeter
 */

@SuppressWarnings("unused")
public class TaximeterExtendedStatus {
    
    /**
     * Status structure version
     */
    public byte Version;
    
    /**
     * Current (or last valid) taximeter's state
     */
    public TaximeterExtendedStatuses Status;

    /**
     * Current counting mode
     */
    public ExtendedCountingModes CountingMode;
    
    /**
     * Seat sensor status information
     */
    public SeatSensors SeatSensor;
    
    /**
     * Active tariff number (1 - 16)
     */
    public byte TariffNumber;
    
    /**
     * Total Fare amount in cents (at the moment)
     */
    public long FareAmount;
    
    /**
     * Total Extras amount in cents
     */
    public long ExtrasAmount;
    
    /**
     * Hired distance in kilometes
     */
    public float HiredDistance;
    
    /**
     * Waiting time in seconds
     */
    public long WaitingTime;
    
    /**
     * Total odometer distance in kilometers
     */
    public long TotalDistance;
    
    /**
     * Total hired distance (since taximeter multical update...) in kilometers
     */
    public long TotalHiredDistance;

    /**
     * Total cars trips (since taximeter multical update...)
     */
    public long TotalTripsNumber;
    
    /**
     * Total Income (value from 00:00 till now)
     */
    public long TotalIncome;
    
    /**
     * Current time and date in the taximeter
     */
    public ClockData ClockInfo;
    
    /**
     * Current tips amount in cents (without tax)
     */
    public long TipAmount;
    
    /**
     * MES values
     */
    public MesValues Mes;
    
    /**
     * VAT amount
     */
    public long VATAmount;
    
    /**
     * Driver number (numeric)
     */
    public long DriverNumber;

    /**
     * Shift number 
     */
    public int ShiftNumber;
    
    /**
     * Trip number
     */
    public int TripNumber;
    
    /**
     * Backs the three Is methods below; only the one-argument constructor sets it, and only when
     * Version is above 0, so otherwise it keeps its default of 0.
     */
    private byte flags;
    
    /**
     * Each of the three checks tests one bit of flags through Utilities.MaskFlagCheck: 0x01 here,
     * then 0x02 and 0x04.
     */
    public boolean IsInAlarm() {
        return Utilities.MaskFlagCheck(flags, (byte) 0x01);
    }

    public boolean IsBookingModeOn() {
        return Utilities.MaskFlagCheck(flags, (byte) 0x02);
    }

    public boolean IsPassengerOnBoard() {
        return Utilities.MaskFlagCheck(flags, (byte) 0x04);
    }

    /**
     * Creates an instance
     */
    public TaximeterExtendedStatus(MessageField[] fields) {
        
        Calendar calendar;
        
        Version = (Byte)fields[0].value;
        Status = TaximeterExtendedStatuses.getValue((byte)fields[1].value);
        CountingMode = ExtendedCountingModes.getValue((byte)fields[2].value);
        SeatSensor = SeatSensors.getValue((byte)fields[3].value);
        TariffNumber = (Byte)fields[4].value;
        FareAmount = (Long)fields[5].value;
        ExtrasAmount = (Long)fields[6].value;
        // The raw value is divided by 1000, e.g. 2500 becomes 2.5.
        HiredDistance = (float)((Long)fields[7].value) / 1000.0f;
        
        WaitingTime = (Long)fields[8].value;
        // Skipping index 9
        TotalDistance = (Long)fields[10].value;
        TotalHiredDistance = (Long)fields[11].value;
        TotalTripsNumber = (Long)fields[12].value;
        TotalIncome = (Long)fields[13].value;
        
        // Index 14 is not read. Calendar.add changes the Calendar held in fields[15] itself, and
        // the byte at 17 is masked to 0..255 seconds, e.g. (byte)0xC8 adds 200.
        calendar = (Calendar)fields[15].value;
        calendar.add(Calendar.SECOND, ((byte)fields[17].value & 0xFF));
        ClockInfo = new ClockData(calendar, (Boolean)fields[16].value);
        
        TipAmount = (Long)fields[18].value;
        
        Mes = new MesValues();
        
        // The count at index 19 is masked to 0..255, and that many Integer fields follow from
        // index 20; a count of 0 gives an empty array.
        Mes.Values = new int[((byte)fields[19].value & 0xFF)];
        
        for (int i = 0; i < Mes.Values.length; i++)
        {
            Mes.Values[i] = (Integer)fields[20 + i].value;
        }

        // These fields follow the MES run, so their indexes shift with its length: with 3 MES
        // values VAT is at 23 and flags at 27. When Version is 0 or negative they stay 0.
        if (Version > 0) {
            VATAmount = (Long)fields[20 + Mes.Values.length].value;
            DriverNumber = (Long)fields[20 + Mes.Values.length + 1].value;
            ShiftNumber = (Integer)fields[20 + Mes.Values.length + 2].value;
            TripNumber = (Integer)fields[20 + Mes.Values.length + 3].value;
            flags = (Byte)fields[20 + Mes.Values.length + 4].value;
        }
    }

    /**
     * With no version byte, every index up to ExtrasAmount is one lower than in the other
     * constructor; fields the chosen case skips stay 0 or null.
     */
    public TaximeterExtendedStatus(MessageField[] fields, TaximeterExtendedStatusResponse.MsgVersion versionType) {
        Version = 0;
        Mes = null;
        
        Status = TaximeterExtendedStatuses.getValue((byte)fields[0].value);
        CountingMode = ExtendedCountingModes.getValue((byte)fields[1].value);
        SeatSensor = SeatSensors.getValue((byte)fields[2].value);
        TariffNumber = (Byte)fields[3].value;
        FareAmount = (Long)fields[4].value;
        ExtrasAmount = (Long)fields[5].value;
        
        switch (versionType) {
            case India20:
                TipAmount = (Long)fields[6].value;
                TotalTripsNumber = (Long)fields[7].value;
                break;
                
            case Singapore:
            case SingaporeWithClock:
                Calendar calendar;
                // Here the raw distance is divided by 10, not 1000, e.g. 125 becomes 12.5.
                HiredDistance = (float)((Long)fields[6].value) / 10.f;
                WaitingTime = (Long)fields[7].value;
                // Skipping index 8
                TotalDistance = (Long)fields[9].value;
                TotalHiredDistance = (Long)fields[10].value;
                TotalTripsNumber = (Long)fields[11].value;
                TotalIncome = (Long)fields[12].value;
                // Only SingaporeWithClock reads the clock, with the same in-place seconds
                // adjustment; plain Singapore leaves ClockInfo null.
                if (versionType == TaximeterExtendedStatusResponse.MsgVersion.SingaporeWithClock) {
                    calendar = (Calendar)fields[14].value;
                    calendar.add(Calendar.SECOND, ((byte)fields[16].value & 0xFF));
                    ClockInfo = new ClockData(calendar, (Boolean)fields[15].value);
                }
                break;
                
            default:
                TipAmount = (Long)fields[6].value;
                break;
        }
    }
}
