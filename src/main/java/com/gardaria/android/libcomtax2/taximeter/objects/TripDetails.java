package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.taximeter.messages.TripDetailsResponse;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Holds trip details information for a specific car trip
 */

@SuppressWarnings("unused")
public class TripDetails {
    
    // Holds the car license plate number
    public String VehicleID;
    
    // Holds the driver ID (without leading zeros)
    public long DriverID;
    
    // Holds the trip sequential number
    public long TripSequentialNumber;
    
    // Holds the total fare amount
    public long TotalFareAmount;
    
    public long ExtraAmount;
    
    public long Tips;
    
    // Trip start timestamp
    public Calendar StartTime;
    
    // Trip end timestamp
    public Calendar EndTime;
    
    // Total trip distance in kilometeres
    public float TotalDistance_km;
    
    // This information if kilometters were in 'hired' status
    public float HiredDistance;
    
    // Trip type (Mobile or static)
    public TripTypes TripType;
    
    // Trip payment type
    public PaymentTypes PaymentType;
    
    // If paid by credit card, this is the credit card number, if used as MES OLD, this is an empty string
    public String CreditCardNumber;
    
    // If paid by credit card, this is the card expiration date, if used as MES OLD, this is an empty string
    public String ExpirationDate;
    
    // If paid by credit card, this is the card authorization number, if used as MES OLD, this is an empty string
    public String AuthorizationNumber;
    
    // If paid by credit card, this is the card batch number, if used as MES OLD, this is an empty string
    public String BatchNumber;
    
    // The top speed reached during the trip
    public long TopSpeedReached;
    
    // Additional MES1 / MES2 amounts
    public String[] MESAmounts;
    
    // The the distance done while displayign the OnCall status
    public long DistanceInOnCallStatus;
    
    // Fare earned waiting at traffic lights
    public long FareInWaitingTime;
    
    public long WaitingTime;
    
    public DiscountCardData DiscountCard;
    
    public long AdminAmount;
    
    public long AdminCharge;
    
    public long AdminPercentage;
    
    public long CardTypeIndex;
    
    /**
     * Both daylight-saving values stay null unless the message version is Singapore.
     */
    public Boolean StartTimeIsDaylightSaving;
    
    public Boolean EndTimeIsDaylightSaving;
    

    // Creates and initializes the trip details object from received MessageField by the BT module
    public TripDetails(MessageField[] fields, TripDetailsResponse.MsgVersion msgVersion) {
        
        // The vehicle ID or license plate (without any leading zeros)
        VehicleID = (String)fields[0].value;
        
        // The driver ID
        DriverID = (long)((Long)fields[2].value);
        
        TripSequentialNumber = (Long)fields[3].value;
        
        TotalFareAmount = (long)((Long)fields[4].value);
        
        ExtraAmount = (long)((Long)fields[5].value);
        
        Tips = (long)((Long)fields[6].value);
        
        // Store the trip start time
        StartTime = getCalendar((String)fields[1].value + (String)fields[7].value);
        
        // Store the trip end time; an end before the start means the trip crossed midnight
        EndTime = getCalendar((String)fields[1].value + (String)fields[8].value);
        // Both times share the one date in field 1. Start 23:50 with end 00:10 moves the end to
        // 00:10 on the next day; an end equal to the start stays on the same day.
        if (EndTime.compareTo(StartTime) < 0) EndTime.add(Calendar.DAY_OF_MONTH, 1);
        
        // Here are stored the total trip kilometers
        TotalDistance_km = (float)((Long)fields[9].value) / 10.0f;
        
        // Tenths of a unit, so 125 becomes 12.5.
        HiredDistance = (float)((Long)fields[10].value) / 10.0f;
              
        // Mobile or static trip type
        TripType = TripTypes.getValue((byte)fields[11].value);
        
        // The payment type used to end the trip
        PaymentType = PaymentTypes.getValue((byte)fields[12].value);
        
        // Here will be stored the credit card number (if available)
        CreditCardNumber = (String)fields[13].value;
        
        // Here will be stored the credit card expiration date (if available)
        ExpirationDate = (String)fields[14].value;
        
        // Here will be stored the credit card authorization number (if available)
        AuthorizationNumber = (String)fields[15].value;
        
        // Here will be stored the credit card batch number (if available)
        BatchNumber = (String)fields[16].value;
        
        // This is the top speed the car has reached during the trip
        TopSpeedReached = (long)((Long)fields[17].value);
        
        // The MES field sits at a different index per version: 22 for the Singapore layouts, 28
        // for India20/Cert26, 21 for India07 and 18 otherwise. Fields that a version does not read
        // keep their defaults.
        switch (msgVersion) {
        
            case Singapore:
            case SingaporeNoTime:
                AdminAmount = (long)((Long)fields[18].value);
                AdminCharge = (long)((Long)fields[19].value);
                AdminPercentage = (long)((Long)fields[20].value);
                CardTypeIndex = (long)((Long)fields[21].value);

                // Getting MES values
                MESAmounts = new String[(fields[22].length / 5)];
                
                // The entry count is the field length divided by 5. A 12-byte field gives 2
                // entries, and the 2 leftover bytes are ignored.
                for (int i = 0; i < (fields[22].length / 5); i++)
                    MESAmounts[i] = new String((byte[]) fields[22].value, i * 5, 5, StandardCharsets.US_ASCII);

                // SingaporeNoTime leaves both times at 0 seconds and both daylight-saving values
                // null.
                if (msgVersion == TripDetailsResponse.MsgVersion.Singapore) {
                    // This runs after the midnight check, so that check compared minutes only. For
                    // example, 14:05 plus 37 seconds becomes 14:05:37.
                    StartTime.add(Calendar.SECOND, (int) fields[23].value);
                    EndTime.add(Calendar.SECOND, (int) fields[24].value);
                    // Any byte other than 48 counts as true, not only 49.
                    StartTimeIsDaylightSaving = (byte)fields[25].value != 48; // (48 is '0' in ASCII, 49 is '1')
                    EndTimeIsDaylightSaving = (byte)fields[26].value != 48; // (48 is '0' in ASCII, 49 is '1')
                }

                break;
                
            case India20:
            case Cert26:

                DistanceInOnCallStatus = (long)((Long)fields[18].value);
                FareInWaitingTime = (long)((Long)fields[19].value);
                WaitingTime = (long)((Long)fields[20].value);
                DiscountCard = new DiscountCardData(fields, TripSequentialNumber);

                // Here we get the MES values from the received message
                MESAmounts = (String[])fields[28].value;
                
                break;
                
            case India07:
                DistanceInOnCallStatus = (long)((Long)fields[18].value);
                FareInWaitingTime = (long)((Long)fields[19].value);
                WaitingTime = (long)((Long)fields[20].value);
                
                // Here we get the MES values from the received message
                MESAmounts = (String[])fields[21].value;
                break;
                
            // In this layout the admin, waiting and on-call values stay 0 and DiscountCard stays
            // null.
            default:
                // Here we get the MES values from the received message
                MESAmounts = (String[])fields[18].value;
                break;
        }
    }
    
    // Parses a "ddMMyyyyHHmm" timestamp
    private Calendar getCalendar(String timestamp) {
        // The month is 0-based in GregorianCalendar, hence the -1: "03" becomes Calendar month 2.
        // Seconds are always 0 here. A string shorter than 12 characters throws
        // StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        return new GregorianCalendar(
                Integer.parseInt(timestamp.substring(4,8)),  // Set the correct year
                Integer.parseInt(timestamp.substring(2,4)) - 1,  // Set the correct month
                Integer.parseInt(timestamp.substring(0,2)),  // Set the correct day
                Integer.parseInt(timestamp.substring(8,10)), // Set the correct hours
                Integer.parseInt(timestamp.substring(10,12)),  // Set the correct minutes
                0);    
    }
}
