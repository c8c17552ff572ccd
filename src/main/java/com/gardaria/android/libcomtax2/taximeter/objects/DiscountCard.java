package com.gardaria.android.libcomtax2.taximeter.objects;

/**
 * A discount card accepted for a trip, sent to the taximeter in a "C6" request.
 */
public class DiscountCard {
    public int TripNumber;
    public DiscountCardTypes DiscountCardType;
    public String DiscountCardNumber;
    public String DiscountCardExpiryDate;
    public long AuthenticationCode;
    public int DiscountPercentage;
    public long DiscountLimitAmount;
}
