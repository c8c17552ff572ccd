/*
 * Holds the display and trip status of the taximeter as plain public fields. There is no
 * constructor or parsing here, so every field keeps its Java default (0, false or null) until
 * other code assigns it. CustomizationNorway is an inner, non-static class, so an instance can
 * only be made through an enclosing ExtendedStatus, as in status.new CustomizationNorway().
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

/**
 * Display status of the taximeter, from an "AR" reply.
 */
public class ExtendedStatus {
    public byte Version;
    public String MainDisplayString;
    public String SecondaryDisplayString;
    public DisplayLeds MainDisplayLeds;
    public DisplayLeds SecondaryDisplayLeds;
    public StaticLeds StaticLeds;
    public FlashingLedMask MainDisplayFlash;
    public FlashingLedMask SecondaryDisplayFlash;
    public StaticLedsFlashing StaticLedsFlashing;
    public TaximeterStatusCodes StatusCode;
    public String TariffIndexOnDisplay;
    public byte SubStatusCode;
    public byte RoofMessageIndex;
    public int ShiftNumber;
    public long DriverID;
    public long CurrentFareAmount;
    public long CurrentTotalExtraIncome;
    public float HiredDistance;
    public boolean SeatSensorPassengerDetected;
    public CountingModes CountingMode;
    public long HiredTime;
    public long TaxAmount;
    public long TipAmount;
    public byte ActiveTask;
    public byte CurrentMesIndex;
    public byte ActiveTariffId;
    public MesValues MESAmounts;

    /**
     * The third and fourth display texts carry their own font width and height bytes, unlike the
     * main and secondary strings, which pair with LED and flash fields.
     */
    public String ThirdDisplayString;
    public byte ThirdDisplaySizeWidth;
    public byte ThirdDisplaySizeHeight;
    public String FourthDisplayString;
    public byte FourthDisplaySizeWidth;
    public byte FourthDisplaySizeHeight;
    public String TariffDisplayString;
    public FlashingTariffDisplayMask TariffDisplayFlashingMask;
    public byte CurrentColorSchemaIndex;

    /**
     * Country-specific data, set only by layouts that carry it.
     */
    public CustomizationNorway CustomizedData;

    /**
     * Data of the Norwegian layouts.
     */
    public class CustomizationNorway {
        public int VATRate;
        public byte VehicleMoving;
        public long ProgDate;
        public byte ProgDatePriority;
        public byte RealWorkingBlock;
        public byte BmTimerSMTExpired;
        public byte MinimumFareFlag;
        public byte SumFlag;
        public long AmountFlagDown;
        public long AmountTripFee;
        public long AmountMinimumFare;
        public int TripNumber;
        public int ReceiptNumber;
        /**
         * No array is allocated here, so ExtraCharges stays null until assigned, and its length is
         * whatever the assigning code supplies.
         */
        public long[] ExtraCharges;
        public long AmountFromSerialPortSupplement;
        public byte PaymentType;
        public long LoadValueTimer1;
        public long LoadValueTimer2;
        public long AmountDiscount;
    }
}
