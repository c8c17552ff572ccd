/*
 * Builds a trip record from a parsed MessageField array whose layout grows with the object version
 * at index 0. Indexes 0 to 27 are always read; versions 2, 3, 4 and 5 each add a block at fixed
 * indexes from 28 to 45, read only when the version reaches them, so fields of higher versions
 * stay 0. The MES block arrives as raw bytes that deserializeInt splits into entries.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.taximeter.TaximeterUtilities;
import com.gardaria.protocols.Utils.Utilities;

import java.util.Calendar;

/**
 * Holds trip details information for a specific car trip
 */
@SuppressWarnings("unused")
public class TripDetailsExtended {

    // Object version
    public byte ObjectVersion;

    // Holds the car license plate number
    public String VehicleID;

    // Holds the driver ID
    public long DriverID;

    public long TripSequentialNumber;
    public long ShiftSequentialNumber;
    public long ReceiptSequentialNumber;

    // Trip start and end timestamps
    public Calendar TripStartTime, TripEndTime;

    public int TripStartLatitude, TripStartLongitude, TripEndLatitude, TripEndLongitude;


    // These are the amounts, [in cents !Ex: $10.00 -> 1000] !!!
    public long AmountTotal, AmountExtras, AmountTips, AmountAdmin, AmountDiscount;


    public long WaitingTime, DistanceTotal, DistanceHired, DistanceOnCall;

    public TripTypes TripType;

    // Trip payment type
    public PaymentTypes PaymentType;

    // If paid by credit card, this is the credit card number, if used as MES OLD, this is an empty string
    public String PaymentCardNumber, PaymentCardExpirationDate;
    public long PaymentCardAuthorizationNumber;

    // The top speed reached during the trip
    public byte MaxSpeedReached;

    // Additional MES Amounts
    public Mes[] MesArray;

    public int AmountVAT;
    public short VATRate;


    public long TripInitialAmount;
    public long RealFareAmount;
    public long MinimumFareAmount;
    public long FixedFareAmount;

    public long AmountCalculatedFromTime, AmountCalculatedFromDistance;
    public long TimePaid, DistancePaid;
    public long TimeMovingOverCrossSpeed, DistanceMovingOverCrossSpeed;

    public TripFlagsContainer TripFlags;

    public UsedTariffsFlagsContainer UsedTariffsFlags;

    public int PassengerNumber;
    public int UserRating;

    public long ZoneIdOnTripStart, ZoneIdOnTripEnd;

    /**
     * Assembles four bytes starting at startIndex, lowest first, e.g. 0x10 0x27 0x00 0x00 gives
     * 10000; startIndex + 3 must lie inside the array.
     */
    private int deserializeInt(byte[] array, int startIndex) {
        // converting little-endian bytes into integer
        return (array[startIndex] & 0xFF) |
                (array[startIndex + 1] & 0xFF) << 8 |
                (array[startIndex + 2] & 0xFF) << 16 |
                (array[startIndex + 3] & 0xFF) << 24;
    }

    // Creates and initializes the trip details object from received MessageField by the BT module
    public TripDetailsExtended(MessageField[] fields) {
        // Created before any version check, so both containers exist after parsing; below version
        // 3 their masks stay 0.
        TripFlags = new TripFlagsContainer((byte) 0x00);
        UsedTariffsFlags = new UsedTariffsFlagsContainer(0x0000);

        ObjectVersion = (byte) (Byte) fields[0].value;

        VehicleID = (String) fields[1].value;

        DriverID = (long) ((Long) fields[2].value);

        TripSequentialNumber = (Integer) fields[3].value;
        ShiftSequentialNumber = (Integer) fields[4].value;
        ReceiptSequentialNumber = (Integer) fields[5].value;

        TripStartTime = TaximeterUtilities.getCalendarFromBase2008Timestamp((Long) fields[6].value);
        TripEndTime = TaximeterUtilities.getCalendarFromBase2008Timestamp((Long) fields[7].value);

        TripStartLatitude = (Integer) fields[8].value;
        TripStartLongitude = (Integer) fields[9].value;
        TripEndLatitude = (Integer) fields[10].value;
        TripEndLongitude = (Integer) fields[11].value;

        AmountTotal = (Long) fields[12].value;
        AmountExtras = (Long) fields[13].value;
        AmountTips = (Long) fields[14].value;
        AmountAdmin = (Long) fields[15].value;
        AmountDiscount = (Long) fields[16].value;

        WaitingTime = (Long) fields[17].value;
        DistanceTotal = (Long) fields[18].value;
        DistanceHired = (Long) fields[19].value;
        DistanceOnCall = (Long) fields[20].value;

        TripType = TripTypes.getValue((byte) fields[21].value);
        PaymentType = PaymentTypes.getValue((byte) fields[22].value);

        PaymentCardNumber = (String) fields[23].value;
        PaymentCardExpirationDate = (String) fields[24].value;
        PaymentCardAuthorizationNumber = (Long) fields[25].value;
        MaxSpeedReached = (byte) fields[26].value;

        // Each MES entry is 5 bytes: position byte followed by a 4-byte value
        byte[] mesArray = (byte[]) fields[27].value;
        // Integer division drops a trailing partial entry: 12 bytes give 2 entries and the last 2
        // bytes are ignored.
        MesArray = new Mes[mesArray.length / 5];

        for (int i = 0; i < MesArray.length; i++) {
            // Entry i starts at byte i*5, e.g. entry 1 has its position at index 5 and its value
            // in bytes 6 to 9.
            byte entryPosition = mesArray[i * 5];
            int entryValue = deserializeInt(mesArray, i * 5 + 1);
            MesArray[i] = new Mes(entryPosition, entryValue);
        }

        // ObjectVersion is a signed byte, so a value of 0x80 or above reads as negative and none
        // of the version blocks are read.
        if (ObjectVersion >= 2) {
            AmountVAT = (int) fields[28].value;
            VATRate = (short) fields[29].value;
        }


        if (ObjectVersion >= 3) {
            // Writes the masks into the containers made at the start, replacing their zero masks.
            TripFlags.Mask = (byte) (Byte) fields[30].value;
            UsedTariffsFlags.Mask = (int) fields[31].value;

            TripInitialAmount = (Long) fields[32].value;
            RealFareAmount = (Long) fields[33].value;
            MinimumFareAmount = (Long) fields[34].value;
            FixedFareAmount = (Long) fields[35].value;

            AmountCalculatedFromTime = (Long) fields[36].value;
            AmountCalculatedFromDistance = (Long) fields[37].value;

            TimePaid = (Long) fields[38].value;
            DistancePaid = (Long) fields[39].value;

            TimeMovingOverCrossSpeed = (Long) fields[40].value;
            DistanceMovingOverCrossSpeed = (Long) fields[41].value;
        }

        if (ObjectVersion >= 4) {
            PassengerNumber = Utilities.Unsigned2Int((byte) (Byte) fields[42].value);
            UserRating = Utilities.Unsigned2Int((byte) (Byte) fields[43].value);
        }

        // Indexes are fixed, not shifted, so a version 5 message must also carry every lower
        // block.
        if (ObjectVersion >= 5) {
            ZoneIdOnTripStart = (Long) fields[44].value;
            ZoneIdOnTripEnd = (Long) fields[45].value;
        }
    }

    /**
     * Leaves every field at its Java default, including null TripFlags and UsedTariffsFlags,
     * unlike the parsing constructor.
     */
    public TripDetailsExtended() {
    }
}
