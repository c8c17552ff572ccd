/*
 * Unpacks a decoded field array into named status values by fixed position, copying each needed
 * slot into a public field in one constructor pass. The array must hold at least 39 fields, or an
 * ArrayIndexOutOfBoundsException is thrown. The unboxing casts need every read slot to hold the
 * matching boxed type, so a Long in a slot read as byte throws ClassCastException.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.android.libcomtax2.messages.MessageField;

/**
 * Customer-specific taximeter status, from an "E1" reply. Positions without a name in the layout
 * are not kept.
 */
public class CustomExtendedStatus {
    public byte DailyBitmask;
    public byte ShiftNumber;
    public long DailyCounter;
    public long DriverTaxiCardFare;
    public int TripNumber;
    public int PreviousTripNumber;
    public long TotalFare;
    public byte VipMode;
    public byte FreeRide;
    public byte MeterOn;
    public byte MeterReady;
    public byte DontEmitPrint;
    public int TotalExtras;
    /**
     * Amounts of extras 1 to 16.
     */
    public int[] ExtraAmounts = new int[16];
    public long DistanceInCabin;
    public byte MenuPowerIdle;
    public byte MenuRateIdle;
    public byte MenuTariff;
    public byte MenuTariffSelected;
    public byte MenuRateSelected;

    public CustomExtendedStatus(MessageField[] fields) {
        DailyBitmask = (byte) fields[0].value;
        ShiftNumber = (byte) fields[1].value;
        DailyCounter = (long) fields[2].value;
        // Slots 3 to 5 are skipped, so DriverTaxiCardFare comes from slot 6.
        DriverTaxiCardFare = (long) fields[6].value;
        TripNumber = (int) fields[7].value;
        PreviousTripNumber = (int) fields[8].value;
        TotalFare = (long) fields[9].value;
        VipMode = (byte) fields[10].value;
        FreeRide = (byte) fields[11].value;
        MeterOn = (byte) fields[12].value;
        MeterReady = (byte) fields[13].value;
        DontEmitPrint = (byte) fields[14].value;
        TotalExtras = (int) fields[15].value;
        // Extra i+1 comes from slot 16+i, so extra 1 is slot 16 and extra 16 is slot 31; slot 32
        // is skipped. The bound follows ExtraAmounts.length while DistanceInCabin stays fixed at
        // slot 33, so resizing the array would shift the slots read.
        for (int i = 0; i < ExtraAmounts.length; i++)
            ExtraAmounts[i] = (int) fields[16 + i].value;
        DistanceInCabin = (long) fields[33].value;
        MenuPowerIdle = (byte) fields[34].value;
        MenuRateIdle = (byte) fields[35].value;
        MenuTariff = (byte) fields[36].value;
        MenuTariffSelected = (byte) fields[37].value;
        MenuRateSelected = (byte) fields[38].value;
    }
}
