/*
 * Collects discount card details from fixed positions 21 to 27 of a message's decoded field array,
 * plus a trip number supplied by the caller.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libutility.conversions.StringUtility;

public class DiscountCardData {
    public String DiscountCardNumber;    // at most 16 chars, padded when shorter
    public int TripNumber;
    public DiscountCardTypes DiscountCardType;
    public String DiscountCardExpiryDate;
    public long AuthenticationCode;
    public int DiscountPercentage;
    public long DiscountLimitAmount;
    public long DiscountCardAppliedDiscountAmount;

    public DiscountCardData(MessageField[] fields, long tripNumber){
        // The casts below assume each of these slots holds the stated boxed type. A different type
        // throws ClassCastException, and a null card number throws at length().
        String discNo = (String)fields[22].value;
        // Numbers longer than 16 characters are rejected. A number of exactly 16 is kept as is,
        // and a shorter one goes through padRight with the count of missing characters. For
        // example, a 10-character number passes 6.
        if(discNo.length() > 16){
            throw  new RuntimeException("DiscountCardNumber can't be longer than 16 chars");
        }
        else if(discNo.length() == 16){
            this.DiscountCardNumber = discNo;
        }
        else{
            this.DiscountCardNumber = StringUtility.padRight(discNo, 16 - discNo.length());
        }
        // The long trip number is narrowed to int, so values outside the int range wrap around.
        this.TripNumber =(int)tripNumber;
        // Only the byte 0x31 maps to Presidential. Every other value gives SSC.
        this.DiscountCardType = (((Byte)(fields[21].value)) == 0x31)?DiscountCardTypes.Presidential:DiscountCardTypes.SSC;
        this.DiscountCardExpiryDate = (String)fields[23].value;
        this.AuthenticationCode = (Long)fields[24].value;
        // The slot holds a Long, which is unboxed and then narrowed to int.
        this.DiscountPercentage = (int)(long)(Long)fields[25].value;
        this.DiscountLimitAmount = (Long)fields[26].value;
        this.DiscountCardAppliedDiscountAmount = (Long)fields[27].value;
    }
}
