/*
 * Holds one page of a shift query answer: the request ID, taximeter ID, page number and an array
 * of ShiftData records. Each ShiftData converts itself to and from a byte layout made of a leading
 * zero byte, 4-byte unsigned fields, one-byte length-prefixed strings and arrays, and dates
 * converted between Android milliseconds and taximeter time. Serialize, DeSerialize and
 * SerializedLength each walk the same fields in the same order, so a field added or moved in one
 * must be changed in all three; the first two return the number of bytes consumed.
 */
package com.gardaria.protocols.ComTax5.DeviceTrack;

import com.gardaria.android.libcomtax2.taximeter.objects.ShiftInfo;
import com.gardaria.protocols.ISerializable;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.RefInt;
import com.gardaria.protocols.Utils.Utilities;

import java.nio.charset.StandardCharsets;
import java.util.Date;

public class DataAnswerShift {
    public int RequestID=0;
    public String TaximeterId = "";
    public ShiftData[] Shifts;
    public int ResultPage=0;
    @Override
    public String toString() {
        // Prints the shift count (0 when Shifts is null) and the page; for example, "Req: 7 Tax:
        // T1 Result: 3/2".
        return String.format("Req: %s Tax: %s Result: %s/%s", RequestID, TaximeterId,(Shifts == null)?0:Shifts.length, ResultPage);
    }

    /**
     * Allocates the array with null slots, each of which must be given a ShiftData before use.
     */
    DataAnswerShift( int length){
        Shifts = new ShiftData[length];
    }
    /**
     * Inner class, so each instance is created through an enclosing DataAnswerShift.
     */
    public class ShiftData implements ISerializable {
        public long ShiftConsecutiveNumber;
        public String VehicleID = "";
        public long DriverID;
        public Date ShiftStartDate;
        public Date ShiftEndDate;

        /**
         * Defaults to a fresh ShiftInfo so DeSerialize can fill it without a null check.
         */
        public ShiftInfo Details = new ShiftInfo();

        ShiftData() {}

        @Override
        public int Serialize(byte[] buffer, int offset) {
            // The buffer must have SerializedLength() bytes free from offset, and both dates must
            // be non-null because getTime is called on them.
            int index = offset;
            buffer[index] = (byte)0; index += 1; // leading zero byte
            // UintSer writes the value into 4 bytes without advancing, so each call is followed by
            // index += 4; here bytes offset+1 to offset+4 hold the number.
            SerializeData.UintSer(this.ShiftConsecutiveNumber, buffer, index);
            index += 4;
            // ToByteArrayWithLength returns the bytes it wrote, length byte included, so variable
            // fields advance index by that count.
            index += SerializeData.ToByteArrayWithLength(buffer, index,
                    SerializeData.SuffixLength.Bit8, this.VehicleID, StandardCharsets.US_ASCII);
            SerializeData.UintSer(this.DriverID, buffer, index);
            index += 4;
            // Dates go out as taximeter time, via DateTimeAndroid2Tax applied to the epoch
            // milliseconds.
            SerializeData.UintSer(Utilities.DateTimeAndroid2Tax(this.ShiftStartDate.getTime()), buffer, index);
            index += 4;
            SerializeData.UintSer(Utilities.DateTimeAndroid2Tax(this.ShiftEndDate.getTime()), buffer, index);
            index += 4;

            // Details fields follow in alphabetical order of their names, from AmountForTariff to
            // WaitingTime, mixing 4-byte counters with length-prefixed arrays; DeSerialize reads
            // them in the same order, and SerializedLength counts 4 bytes per array element.
            index += SerializeData.ToByteArrayWithLength(buffer, index, SerializeData.SuffixLength.Bit8,
                    this.Details.AmountForTariff);
            SerializeData.UintSer(this.Details.BlackTripDistance, buffer, index);
            index += 4;
            SerializeData.UintSer(this.Details.BookingExtra, buffer, index);
            index += 4;
            SerializeData.UintSer(this.Details.ClosedShiftDistance, buffer, index);
            index += 4;
            SerializeData.UintSer(this.Details.CreditCardAmount, buffer, index);
            index += 4;

            index += SerializeData.ToByteArrayWithLength(buffer, index, SerializeData.SuffixLength.Bit8,
                    this.Details.CustomFields);
            SerializeData.UintSer(this.Details.DiscountCard_TotalDiscountAmount, buffer, index);
            index += 4;

            index += SerializeData.ToByteArrayWithLength(buffer, index, SerializeData.SuffixLength.Bit8,
                    this.Details.DistanceForTariff);
            SerializeData.UintSer(this.Details.DistanceInOnCallStatus, buffer, index);
            index += 4;
            SerializeData.UintSer(this.Details.DriverRevenue, buffer, index);
            index += 4;
            SerializeData.UintSer(this.Details.ExtrasAmount, buffer, index);
            index += 4;
            SerializeData.UintSer(this.Details.FareAmount, buffer, index);
            index += 4;
            SerializeData.UintSer(this.Details.FareInWaitingTime, buffer, index);
            index += 4;
            SerializeData.UintSer(this.Details.ForHireDistance, buffer, index);
            index += 4;
            SerializeData.UintSer(this.Details.HiredDistance, buffer, index);
            index += 4;
            SerializeData.UintSer(this.Details.OverSpeedDistance, buffer, index);
            index += 4;
            SerializeData.UintSer(this.Details.SurchargeForHiredkm, buffer, index);
            index += 4;
            SerializeData.UintSer(this.Details.TaxAmount, buffer, index);
            index += 4;
            SerializeData.UintSer(this.Details.TimeMovingForHire, buffer, index);
            index += 4;
            SerializeData.UintSer(this.Details.TimeMovingHired, buffer, index);
            index += 4;
            SerializeData.UintSer(this.Details.TipsAmount, buffer, index);
            index += 4;
            SerializeData.UintSer(this.Details.TotalAmount, buffer, index);
            index += 4;
            SerializeData.UintSer(this.Details.TotalDistance, buffer, index);
            index += 4;
            SerializeData.UintSer(this.Details.TotalTime, buffer, index);
            index += 4;
            SerializeData.UintSer(this.Details.TripsQuantity, buffer, index);
            index += 4;

            index += SerializeData.ToByteArrayWithLength(buffer, index, SerializeData.SuffixLength.Bit8,
                    this.Details.UnitsForTariff);
            SerializeData.UintSer(this.Details.UnitsQuantity, buffer, index);
            index += 4;

            SerializeData.UintSer(this.Details.WaitingTime, buffer, index);
            index += 4;


            // Bytes written, which should equal SerializedLength() for the same object.
            return index - offset;
        }

        @Override
        public int DeSerialize(byte[] buffer, int offset) {
            int index = offset;
            // rf receives the bytes consumed by each length-prefixed read and is overwritten by
            // the next one, so index must be advanced right after each such read.
            RefInt rf = new RefInt();
            // The leading byte is skipped without checking its value.
            index += 1; // leading zero byte
            this.ShiftConsecutiveNumber = SerializeData.UintDeSer(buffer, index);
            index += 4;
            this.VehicleID = SerializeData.FromByteArrayWithLength(buffer, index, SerializeData.SuffixLength.Bit8,
                    StandardCharsets.US_ASCII, rf);
            index += rf.V;
            this.DriverID = SerializeData.UintDeSer(buffer, index);
            index += 4;
            // Reverses the Serialize conversion: taximeter time to Android milliseconds, then to a
            // Date.
            this.ShiftStartDate = Utilities.DateTimeAndroidGet(
                    Utilities.DateTimeTax2Android(SerializeData.UintDeSer(buffer, index)));
            index += 4;
            this.ShiftEndDate = Utilities.DateTimeAndroidGet(Utilities.DateTimeTax2Android(SerializeData.UintDeSer(buffer, index)));
            index += 4;

            // The current array is passed in along with rf, and the returned array replaces the
            // field.
            this.Details.AmountForTariff = SerializeData.FromByteArrayWithLength(buffer, index, SerializeData.SuffixLength.Bit8,
                    rf, this.Details.AmountForTariff);
            index += rf.V;
            this.Details.BlackTripDistance = SerializeData.UintDeSer(buffer, index);
            index += 4;
            this.Details.BookingExtra = SerializeData.UintDeSer(buffer, index);
            index += 4;
            this.Details.ClosedShiftDistance = SerializeData.UintDeSer(buffer, index);
            index += 4;
            this.Details.CreditCardAmount = SerializeData.UintDeSer(buffer, index);
            index += 4;

            this.Details.CustomFields = SerializeData.FromByteArrayWithLength(buffer, index,
                    SerializeData.SuffixLength.Bit8, rf, this.Details.CustomFields);
            index += rf.V;
            this.Details.DiscountCard_TotalDiscountAmount = SerializeData.UintDeSer(buffer, index);
            index += 4;

            this.Details.DistanceForTariff = SerializeData.FromByteArrayWithLength(buffer, index,
                    SerializeData.SuffixLength.Bit8, rf, this.Details.DistanceForTariff);
            index += rf.V;
            this.Details.DistanceInOnCallStatus = SerializeData.UintDeSer(buffer, index);
            index += 4;
            this.Details.DriverRevenue = SerializeData.UintDeSer(buffer, index);
            index += 4;
            this.Details.ExtrasAmount = SerializeData.UintDeSer(buffer, index);
            index += 4;
            this.Details.FareAmount = SerializeData.UintDeSer(buffer, index);
            index += 4;
            this.Details.FareInWaitingTime = SerializeData.UintDeSer(buffer, index);
            index += 4;
            this.Details.ForHireDistance = SerializeData.UintDeSer(buffer, index);
            index += 4;
            this.Details.HiredDistance = SerializeData.UintDeSer(buffer, index);
            index += 4;
            this.Details.OverSpeedDistance = SerializeData.UintDeSer(buffer, index);
            index += 4;
            this.Details.SurchargeForHiredkm = SerializeData.UintDeSer(buffer, index);
            index += 4;
            this.Details.TaxAmount = SerializeData.UintDeSer(buffer, index);
            index += 4;
            this.Details.TimeMovingForHire = SerializeData.UintDeSer(buffer, index);
            index += 4;
            this.Details.TimeMovingHired = SerializeData.UintDeSer(buffer, index);
            index += 4;
            this.Details.TipsAmount = SerializeData.UintDeSer(buffer, index);
            index += 4;
            this.Details.TotalAmount = SerializeData.UintDeSer(buffer, index);
            index += 4;
            this.Details.TotalDistance = SerializeData.UintDeSer(buffer, index);
            index += 4;
            this.Details.TotalTime = SerializeData.UintDeSer(buffer, index);
            index += 4;
            this.Details.TripsQuantity = SerializeData.UintDeSer(buffer, index);
            index += 4;

            this.Details.UnitsForTariff = SerializeData.FromByteArrayWithLength(buffer, index, SerializeData.SuffixLength.Bit8,
                    rf, this.Details.UnitsForTariff);
            index += rf.V;
            this.Details.UnitsQuantity = SerializeData.UintDeSer(buffer, index);
            index += 4;

            this.Details.WaitingTime = SerializeData.UintDeSer(buffer, index);
            index += 4;
            // Bytes consumed, so the next record in the same buffer starts at offset plus this
            // value.
            return index - offset;
        }

        @Override
        public int SerializedLength() {
            // The fixed fields total 113 bytes: the leading byte, 4 for the consecutive number, 4
            // for DriverID, 8 for the two dates and 24 four-byte counters. Each of the five
            // variable fields adds at least 1, so a record with all of them empty is 118 bytes.
            int ret = 1; // leading zero byte
            ret += 4; // ShiftProgNumber
            // A non-empty VehicleID counts its length plus 1, so "AB12" adds 5 bytes.
            ret += ((Utilities.StringIsNullOrEmpty(this.VehicleID))? 1 : this.VehicleID.length() +1); //Car id
            ret += 4; // Driverid
            ret += 4; ret += 4; //Startdate EndDate
            // A null or empty array counts only its length byte; otherwise it counts 4 per element
            // plus 1. VehicleID "AB12" with a 3-element AmountForTariff and the other arrays null
            // gives 113 + 5 + 13 + 3 = 134.
            ret = ret + ((this.Details.AmountForTariff == null) ? 1 : this.Details.AmountForTariff.length * 4 +1);
            ret += 4; // Blacktrip distance
            ret += 4; // booking Extra
            ret += 4; // Closed Shift distance
            ret += 4; // Credit Card Amount
            ret = ret + ((this.Details.CustomFields == null) ? 1 : this.Details.CustomFields.length * 4 +1);
            ret += 4; // Discount card total amount
            ret = ret + ((this.Details.DistanceForTariff == null) ? 1 : this.Details.DistanceForTariff.length * 4 +1);
            ret += 4; // Distance In on Call
            ret += 4; // driver Revenue
            ret += 4; // Extras Amount
            ret += 4; // Fare Amount
            ret += 4; // FArein Waiting
            ret += 4; // For hire distance
            ret += 4; // In Hired distance
            ret += 4; // Over speed distance
            ret += 4; // Surcghare for Hired Kilometers
            ret += 4; // TaxAmount
            ret += 4; // Time moving for hire
            ret += 4; // Time moving hired
            ret += 4; // Tips Amount
            ret += 4; // Total
            ret += 4; // Total distance
            ret += 4; // Total Time
            ret += 4; // Trips quantity
            ret = ret + ((this.Details.UnitsForTariff == null) ? 1 : this.Details.UnitsForTariff.length * 4 +1);
            ret += 4; //Units Quantity
            ret += 4; //Waitingtime

            // Any change to the field list in Serialize must be mirrored here, or a buffer sized
            // by this value will be too short or too long.
            return ret;
        }
    }

}
