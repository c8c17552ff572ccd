/*
 * Holds a reply to a trip query: a request id, a taximeter id, a page number and an array of trip
 * records. Each record turns one TripDetailsExtended into a flat byte layout and back.
 * SerializedLength, Serialize and DeSerialize walk the same fields in the same order with the same
 * widths, so a buffer sized by SerializedLength fits what Serialize writes, and DeSerialize reads
 * it back. Fixed fields take 1, 2 or 4 bytes, while the Mes list and three ASCII strings carry a
 * one-byte count or length ahead of their data, which makes a record variable in size. Any field
 * that is added, removed or moved must change all three methods together.
 */
package com.gardaria.protocols.ComTax5.DeviceTrack;

import com.gardaria.android.libcomtax2.taximeter.TaximeterUtilities;
import com.gardaria.android.libcomtax2.taximeter.objects.Mes;
import com.gardaria.android.libcomtax2.taximeter.objects.PaymentTypes;
import com.gardaria.android.libcomtax2.taximeter.objects.TripDetailsExtended;
import com.gardaria.android.libcomtax2.taximeter.objects.TripTypes;
import com.gardaria.protocols.ISerializable;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.RefInt;
import com.gardaria.protocols.Utils.Utilities;

import java.nio.charset.StandardCharsets;

public class DataAnswerTrip {

    public int RequestID;

    public String TaximeterId;

    public int ResultPage;

    public TripData[] Trips;

    public DataAnswerTrip(int resultLen){
        RequestID = 0;
        TaximeterId = "";
        ResultPage = 0;
        // Only sizes the array: all resultLen slots start null until a TripData is placed in each,
        // and toString reports this length, not how many slots are filled.
        Trips = new TripData[resultLen];
    }

    public String toString(){
        // Prints the slot count before the page number, e.g. "Result: 20/3" for a 20-slot array on
        // page 3; a null Trips prints 0.
        return String.format("Req: %s Tax: %s Result: %s/%s", RequestID, TaximeterId, (Trips == null ? 0 : Trips.length), ResultPage);
    }

    /**
     * Implements ISerializable over one TripDetailsExtended. Because it is an inner class, it can
     * only be created through an enclosing DataAnswerTrip instance.
     */
    public class TripData implements ISerializable {

        public TripDetailsExtended Details;

        TripData(){
            Details = new TripDetailsExtended();
        }

        /**
         * Adds up the byte width of each field in the order Serialize writes them. With empty
         * strings and no Mes entries the total is 151 bytes. Each Mes entry adds 5 and each
         * non-empty string adds its character count, so two Mes entries and a 4-character
         * VehicleID give 151 + 10 + 4 = 165.
         */
        public int SerializedLength(){

            int retVal = 0;
            //Details
            {
                retVal += 1; //Details.ObjectVersion;
                retVal += 4; //Details.AmountAdmin;
                retVal += 4; //Details.AmountCalculatedFromDistance;
                retVal += 4; //Details.AmountCalculatedFromDistance;
                retVal += 4; //Details.AmountCalculatedFromTime;
                retVal += 4; //Details.AmountDiscount;
                retVal += 4; //Details.AmountExtras;
                retVal += 4; //Details.AmountTips;
                retVal += 4; //Details.AmountTotal;
                retVal += 4; //Details.AmountVAT;
                retVal += 4; //Details.DistanceHired;
                retVal += 4; //Details.DistanceMovingOverCrossSpeed;
                retVal += 4; //Details.DistanceOnCall;
                retVal += 4; //Details.DistancePaid;
                retVal += 4; //Details.DistanceTotal;
                retVal += 4; //Details.DriverID;
                retVal += 4; //Details.FixedFareAmount;
                retVal += 1; //Details.MaxSpeedReached

                // One count byte is always counted, even for a null array, matching the zero byte
                // Serialize writes in that case.
                retVal += 1; //Details.MesArray length tag;
                // Each entry is five bytes: a one-byte ID and a four-byte amount.
                retVal += (Details.MesArray == null) ? 0 : (Details.MesArray.length * (1+4)); //Details.MesArray;

                retVal += 4; //Details.MinimumFareAmount;
                retVal += 1; //Details.PassengerNumber;
                retVal += 4; //Details.PaymentCardAuthorizationNumber;

                // A null or empty string still costs one length byte. Otherwise it costs one byte
                // plus one per character, which holds because US-ASCII encodes each character as a
                // single byte.
                retVal += (Utilities.StringIsNullOrEmpty(Details.PaymentCardExpirationDate) ? 1 : (1 + Details.PaymentCardExpirationDate.length())); //Details.PaymentCardExpirationDate;
                retVal += (Utilities.StringIsNullOrEmpty(Details.PaymentCardNumber) ? 1 : (1 + Details.PaymentCardNumber.length())); //Details.PaymentCardNumber;

                retVal += 1; //Details.PaymentType
                retVal += 4; //Details.RealFareAmount;
                retVal += 4; //Details.ReceiptSequentialNumber;
                retVal += 4; //Details.ShiftSequentialNumber;
                retVal += 4; //Details.TimeMovingOverCrossSpeed;
                retVal += 4; //Details.TimePaid;
                retVal += 4; //Details.TripEndLatitude;
                retVal += 4; //Details.TripEndLongitude;
                retVal += 4; //Details.TripEndTime;
                retVal += 4; //Details.TripStartLatitude
                retVal += 4; //Details.TripStartLongitude
                retVal += 4; //Details.TripStartTime
                retVal += 1; //Details.TripFlags.Mask
                retVal += 4; //Details.TripInitialAmount
                retVal += 4; //Details.TripSequentialNumber
                retVal += 1; //Details.TripType
                retVal += 2; //Details.UsedTariffsFlags.Mask
                retVal += 1; //Details.UserRating;
                retVal += 2; //Details.VATRate
                // VehicleID is sized by the same rule as the two card strings.
                retVal += (Utilities.StringIsNullOrEmpty(Details.VehicleID) ? 1 : (1 + Details.VehicleID.length()));  //Details.VehicleID
                retVal += 4; //Details.WaitingTime;
                retVal += 4; //Details.ZoneIdOnTripEnd;
                retVal += 4; //Details.ZoneIdOnTripStart;
            }

            return retVal;
        }

        /**
         * Writes the fields starting at offset and returns the byte count, which matches
         * SerializedLength for the same Details. The target must have at least that many bytes
         * from offset.
         */
        public int Serialize(byte[] target, int offset){
            int pos = offset;
            //Details
            {
                target[pos] = Details.ObjectVersion;
                pos += 1;

                SerializeData.UintSer(Details.AmountAdmin, target, pos);
                pos += 4;

                SerializeData.UintSer(Details.AmountCalculatedFromDistance, target, pos);
                pos += 4;

                SerializeData.UintSer(Details.AmountCalculatedFromDistance, target, pos);
                pos += 4;

                SerializeData.UintSer(Details.AmountCalculatedFromTime, target, pos);
                pos += 4;

                SerializeData.UintSer(Details.AmountDiscount, target, pos);
                pos += 4;

                SerializeData.UintSer(Details.AmountExtras, target, pos);
                pos += 4;

                SerializeData.UintSer(Details.AmountTips, target, pos);
                pos += 4;

                SerializeData.UintSer(Details.AmountTotal, target, pos);
                pos += 4;

                // AmountVAT is written with the signed int writer, unlike the amounts around it,
                // and DeSerialize reads it with IntDeSer to match.
                SerializeData.IntSer(Details.AmountVAT, target, pos);
                pos += 4;

                SerializeData.UintSer(Details.DistanceHired, target, pos);
                pos += 4;

                SerializeData.UintSer(Details.DistanceMovingOverCrossSpeed, target, pos);
                pos += 4;

                SerializeData.UintSer(Details.DistanceOnCall, target, pos);
                pos += 4;

                SerializeData.UintSer(Details.DistancePaid, target, pos);
                pos += 4;

                SerializeData.UintSer(Details.DistanceTotal, target, pos);
                pos += 4;

                SerializeData.UintSer(Details.DriverID, target, pos);
                pos += 4;

                SerializeData.UintSer(Details.FixedFareAmount, target, pos);
                pos += 4;

                target[pos] = Details.MaxSpeedReached;
                pos += 1;

                // A null array and an empty array both produce a single zero count byte, so either
                // one reads back as an empty array.
                if (Details.MesArray == null || Details.MesArray.length == 0){
                    target[pos] = 0;
                    pos += 1;
                }else{

                    // The count is cast to one byte, so the array must hold at most 255 entries
                    // for this count to agree with the entries that follow and with the unsigned
                    // read in DeSerialize.
                    target[pos] = (byte)(Details.MesArray.length);
                    pos += 1;

                    for (int i=0; i < Details.MesArray.length; i++){

                        // Each entry is its ID byte followed by its signed four-byte Amount, five
                        // bytes in all.
                        target[pos] = Details.MesArray[i].ID;
                        pos += 1;

                        SerializeData.IntSer((Details.MesArray[i].Amount), target, pos);
                        pos += 4;

                    }

                }

                SerializeData.UintSer(Details.MinimumFareAmount, target, pos);
                pos += 4;

                // PassengerNumber is stored as one byte, so only values 0 to 255 survive the round
                // trip through Unsigned2Int in DeSerialize.
                target[pos] = Utilities.ToUnsigned((Utilities.ToUnsigned(Details.PassengerNumber)));
                pos += 1;

                SerializeData.UintSer(Details.PaymentCardAuthorizationNumber, target, pos);
                pos += 4;
                {
                    // ToByteArrayWithLength returns the bytes it used, so pos moves past both the
                    // length byte and the ASCII text.
                    pos += SerializeData.ToByteArrayWithLength(target, pos, SerializeData.SuffixLength.Bit8, Details.PaymentCardExpirationDate, StandardCharsets.US_ASCII);
                }
                {
                    pos += SerializeData.ToByteArrayWithLength(target, pos, SerializeData.SuffixLength.Bit8, Details.PaymentCardNumber, StandardCharsets.US_ASCII);
                }

                // PaymentType is dereferenced here, as are TripType, TripFlags, UsedTariffsFlags
                // and both trip times below, so each must be non-null before Serialize runs.
                target[pos] = (Details.PaymentType.getValue());
                pos += 1;

                SerializeData.UintSer(Details.RealFareAmount, target, pos);
                pos += 4;

                SerializeData.UintSer(Details.ReceiptSequentialNumber, target, pos);
                pos += 4;

                SerializeData.UintSer(Details.ShiftSequentialNumber, target, pos);
                pos += 4;

                SerializeData.UintSer(Details.TimeMovingOverCrossSpeed, target, pos);
                pos += 4;

                SerializeData.UintSer(Details.TimePaid, target, pos);
                pos += 4;

                // Coordinates are signed values, so they use IntSer rather than UintSer.
                SerializeData.IntSer(Details.TripEndLatitude, target, pos);
                pos += 4;

                SerializeData.IntSer(Details.TripEndLongitude, target, pos);
                pos += 4;

                // The end time Calendar is turned into milliseconds and then, through
                // DateTimeAndroid2Tax, into a four-byte value. DeSerialize reverses this with
                // getCalendarFromBase2008Timestamp.
                SerializeData.UintSer((Utilities.DateTimeAndroid2Tax(Details.TripEndTime.getTime().getTime())), target, pos);
                pos += 4;

                SerializeData.IntSer(Details.TripStartLatitude, target, pos);
                pos += 4;

                SerializeData.IntSer(Details.TripStartLongitude, target, pos);
                pos += 4;

                SerializeData.UintSer((Utilities.DateTimeAndroid2Tax(Details.TripStartTime.getTime().getTime())), target, pos);
                pos += 4;

                target[pos] = Details.TripFlags.Mask;
                pos += 1;

                SerializeData.UintSer(Details.TripInitialAmount, target, pos);
                pos += 4;

                SerializeData.UintSer(Details.TripSequentialNumber, target, pos);
                pos += 4;

                target[pos] = (Details.TripType.getValue());
                pos += 1;

                // The tariff mask takes two unsigned bytes. VATRate below also takes two bytes but
                // is written as signed.
                SerializeData.UshortSer(Details.UsedTariffsFlags.Mask, target, pos);
                pos += 2;

                target[pos] = Utilities.ToUnsigned((Utilities.ToUnsigned(Details.UserRating)));
                pos += 1;

                SerializeData.ShortSer(Details.VATRate, target, pos);
                pos += 2;
                {
                    pos += SerializeData.ToByteArrayWithLength(target, pos, SerializeData.SuffixLength.Bit8, Details.VehicleID, StandardCharsets.US_ASCII);
                }

                SerializeData.UintSer(Details.WaitingTime, target, pos);
                pos += 4;

                SerializeData.UintSer(Details.ZoneIdOnTripEnd, target, pos);
                pos += 4;

                SerializeData.UintSer(Details.ZoneIdOnTripStart, target, pos);
                pos += 4;
            }

            // Returns the number of bytes written, not the new position, so a caller packing
            // several trips adds this to its own offset.
            return pos - offset;
        }

        /**
         * Reads the same layout back from offset into the existing Details, overwriting its fields
         * in place, and returns the number of bytes consumed.
         */
        public int DeSerialize(byte[] target, int offset){

            // One RefInt is shared by the three string reads. Each read sets V to the bytes it
            // consumed, and that value is added to pos before the next field.
            RefInt refSize = new RefInt();

            int pos = offset;

            //Details
            {
                //Details.ObjectVersion;
                Details.ObjectVersion = (target[pos]);
                pos += 1;

                //Details.AmountAdmin;
                Details.AmountAdmin = SerializeData.UintDeSer(target, pos);
                pos += 4;

                //Details.AmountCalculatedFromDistance;
                Details.AmountCalculatedFromDistance = SerializeData.UintDeSer(target, pos);
                pos += 4;

                //Details.AmountCalculatedFromDistance;
                Details.AmountCalculatedFromDistance = SerializeData.UintDeSer(target, pos);
                pos += 4;

                //Details.AmountCalculatedFromTime;
                Details.AmountCalculatedFromTime = SerializeData.UintDeSer(target, pos);
                pos += 4;

                //Details.AmountDiscount;
                Details.AmountDiscount = SerializeData.UintDeSer(target, pos);
                pos += 4;

                //Details.AmountExtras;
                Details.AmountExtras = SerializeData.UintDeSer(target, pos);
                pos += 4;

                //Details.AmountTips;
                Details.AmountTips = SerializeData.UintDeSer(target, pos);
                pos += 4;

                //Details.AmountTotal;
                Details.AmountTotal = SerializeData.UintDeSer(target, pos);
                pos += 4;

                //Details.AmountVAT;
                Details.AmountVAT = SerializeData.IntDeSer(target, pos);
                pos += 4;

                //Details.DistanceHired;
                Details.DistanceHired = SerializeData.UintDeSer(target, pos);
                pos += 4;

                //Details.DistanceMovingOverCrossSpeed;
                Details.DistanceMovingOverCrossSpeed = SerializeData.UintDeSer(target, pos);
                pos += 4;

                //Details.DistanceOnCall;
                Details.DistanceOnCall = SerializeData.UintDeSer(target, pos);
                pos += 4;

                //Details.DistancePaid;
                Details.DistancePaid = SerializeData.UintDeSer(target, pos);
                pos += 4;

                //Details.DistanceTotal;
                Details.DistanceTotal = SerializeData.UintDeSer(target, pos);
                pos += 4;

                //Details.DriverID;
                Details.DriverID = SerializeData.UintDeSer(target, pos);
                pos += 4;

                //Details.FixedFareAmount;
                Details.FixedFareAmount = SerializeData.UintDeSer(target, pos);
                pos += 4;

                //Details.MaxSpeedReached
                Details.MaxSpeedReached = (target[pos]);
                pos += 1;

                //Details.MesArray
                Details.MesArray = new Mes[Utilities.Unsigned2Int((target[pos]))];
                // The count byte just read is treated as unsigned, giving 0 to 255 entries. A new
                // array is always built, so a zero count yields an empty, non-null array.
                pos += 1;

                // Each entry's ID is read at pos and its signed Amount at pos + 1, then pos moves
                // 5 bytes; three entries span 15 bytes after the count.
                for (int i=0; i < Details.MesArray.length; i++){
                    Details.MesArray[i] = new Mes((target[pos]) ,SerializeData.IntDeSer(target, pos + 1) );
                    pos += 5;
                }

                //Details.MinimumFareAmount;
                Details.MinimumFareAmount = SerializeData.UintDeSer(target, pos);
                pos += 4;

                //Details.PassengerNumber;
                Details.PassengerNumber = Utilities.Unsigned2Int((target[pos]));
                // The passenger count byte is read as unsigned, 0 to 255.
                pos += 1;

                //Details.PaymentCardAuthorizationNumber;
                Details.PaymentCardAuthorizationNumber = SerializeData.UintDeSer(target, pos);
                pos += 4;

                //Details.PaymentCardExpirationDate;
                Details.PaymentCardExpirationDate = SerializeData.FromByteArrayWithLength(target, pos, SerializeData.SuffixLength.Bit8, StandardCharsets.US_ASCII, refSize);
                // refSize.V now holds the length byte plus the text bytes, so pos skips the whole
                // string.
                pos += refSize.V;

                //Details.PaymentCardNumber;
                Details.PaymentCardNumber = SerializeData.FromByteArrayWithLength(target, pos, SerializeData.SuffixLength.Bit8, StandardCharsets.US_ASCII, refSize);
                pos += refSize.V;

                //Details.PaymentType
                Details.PaymentType = PaymentTypes.getValue(target[pos]);
                // The PaymentType byte is mapped back to its enum by PaymentTypes.getValue.
                pos += 1;

                //Details.RealFareAmount;
                Details.RealFareAmount = SerializeData.UintDeSer(target, pos);
                pos += 4;

                //Details.ReceiptSequentialNumber;
                Details.ReceiptSequentialNumber = SerializeData.UintDeSer(target, pos);
                pos += 4;

                //Details.ShiftSequentialNumber;
                Details.ShiftSequentialNumber = SerializeData.UintDeSer(target, pos);
                pos += 4;

                //Details.TimeMovingOverCrossSpeed;
                Details.TimeMovingOverCrossSpeed = SerializeData.UintDeSer(target, pos);
                pos += 4;

                //Details.TimePaid;
                Details.TimePaid = SerializeData.UintDeSer(target, pos);
                pos += 4;

                //Details.TripEndLatitude;
                Details.TripEndLatitude = SerializeData.IntDeSer(target, pos);
                pos += 4;

                //Details.TripEndLongitude;
                Details.TripEndLongitude = SerializeData.IntDeSer(target, pos);
                pos += 4;

                //Details.TripEndTime;
                Details.TripEndTime = TaximeterUtilities.getCalendarFromBase2008Timestamp(SerializeData.UintDeSer(target, pos));
                // The four-byte timestamp just read is turned back into a Calendar.
                pos += 4;

                //Details.TripStartLatitude
                Details.TripStartLatitude = SerializeData.IntDeSer(target, pos);
                pos += 4;

                //Details.TripStartLongitude
                Details.TripStartLongitude = SerializeData.IntDeSer(target, pos);
                pos += 4;

                //Details.TripStartTime
                Details.TripStartTime = (TaximeterUtilities.getCalendarFromBase2008Timestamp(SerializeData.UintDeSer(target, pos)));
                pos += 4;

                //Details.TripFlags.Mask
                Details.TripFlags.Mask = (target[pos]);
                // TripFlags and UsedTariffsFlags are filled through their existing objects, so
                // Details must already hold non-null instances of both.
                pos += 1;

                //Details.TripInitialAmount
                Details.TripInitialAmount = SerializeData.UintDeSer(target, pos);
                pos += 4;

                //Details.TripSequentialNumber
                Details.TripSequentialNumber = SerializeData.UintDeSer(target, pos);
                pos += 4;

                //Details.TripType
                Details.TripType = TripTypes.getValue(target[pos]);
                pos += 1;

                //Details.UsedTariffsFlags.Mask
                Details.UsedTariffsFlags.Mask = SerializeData.UshortDeSer(target, pos);
                pos += 2;

                //Details.UserRating;
                Details.UserRating = Utilities.Unsigned2Int((target[pos]));
                // UserRating is read as unsigned, like PassengerNumber.
                pos += 1;

                //Details.VATRate
                Details.VATRate = SerializeData.ShortDeSer(target, pos);
                pos += 2;

                //Details.VehicleID
                Details.VehicleID = SerializeData.FromByteArrayWithLength(target, pos, SerializeData.SuffixLength.Bit8, StandardCharsets.US_ASCII, refSize);
                // VehicleID advances pos by the size its read reported, the same way as the card
                // strings.
                pos += refSize.V;

                //Details.WaitingTime;
                Details.WaitingTime = SerializeData.UintDeSer(target, pos);
                pos += 4;

                //Details.ZoneIdOnTripEnd;
                Details.ZoneIdOnTripEnd = SerializeData.UintDeSer(target, pos);
                pos += 4;

                //Details.ZoneIdOnTripStart;
                Details.ZoneIdOnTripStart = SerializeData.UintDeSer(target, pos);
                pos += 4;

            }

            // When the input came from Serialize, this equals SerializedLength for the decoded
            // Details.
            return pos - offset;
        }
    }

}
