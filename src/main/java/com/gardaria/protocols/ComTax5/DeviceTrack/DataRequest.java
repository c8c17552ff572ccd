/*
 * Carries the parameters of a trip query: request and taximeter ids, driver, paging, and date,
 * trip-id and shift-id ranges, plus a flag mask built from DataRequestFlagsEnum bits. The
 * constructor gives every filter a wide default, and toString prints them all on one line.
 */
package com.gardaria.protocols.ComTax5.DeviceTrack;

import com.gardaria.protocols.Utils.FlagContainerLong;
import com.gardaria.protocols.Utils.Utilities;

import java.util.Calendar;
import java.util.Date;

public class DataRequest {

    public int RequestID;

    public String TaximeterId;

    public int DriverID;

    public DataRequestFlags RequestFlags;

    public short ResultLen;

    public int ResultPage;

    public Date FilterDateStart;

    public Date FilterDateEnd;

    public int FilterTripIdStart;

    public int FilterTripIdEnd;

    public int FilterShiftIdStart;

    public int FilterShiftIdEnd;

    /**
     * The defaults span 1 January 2008 to 1 January 2060 and ask for 100 results on page 0.
     * DriverID and both upper id bounds start at -1.
     */
    public DataRequest(){
        RequestID = 0;
        TaximeterId = "";
        DriverID = -1;
        RequestFlags = new DataRequestFlags(0);
        ResultLen = 100;
        ResultPage = 0;
        FilterDateStart = Utilities.DateTimeAndroidGet(2008, Calendar.JANUARY, 1).getTime();
        FilterDateEnd = Utilities.DateTimeAndroidGet(2060, Calendar.JANUARY, 1).getTime();
        FilterTripIdStart = 0;
        FilterTripIdEnd = -1;
        FilterShiftIdStart = 0;
        FilterShiftIdEnd = -1;
    }

    public String toString(){
        // The argument order puts the shift range before the trip range, matching the labels in
        // the format.
        return String.format("Req: %s Tax: %s Driver: %s Flags: %s Result: %s/%s Date: %s - %s Shift: %s- %s Trip: %s - %s"
                , RequestID, TaximeterId
                , DriverID, RequestFlags.toString()
                , ResultLen, ResultPage
                , Utilities.DateTimePrint(FilterDateStart), Utilities.DateTimePrint(FilterDateEnd)
                , FilterShiftIdStart, FilterShiftIdEnd
                , FilterTripIdStart, FilterTripIdEnd);
    }

    public enum DataRequestFlagsEnum{

        None(0),
        Shift(1),
        Trip(2),
        SortAscending(4);

        private long _value;
        private DataRequestFlagsEnum(long value){
            _value=value;
        }

        public long Value(){
            return _value;
        }

        /**
         * Matches only one exact value. An unknown or combined mask, such as 3 for Shift plus
         * Trip, falls back to None.
         */
        public static DataRequestFlagsEnum Value(long Flag){
            for (DataRequestFlagsEnum item : DataRequestFlagsEnum.values()){
                if (item.Value() == Flag)
                    return item;
            }
            return None;
        }

    }

    /**
     * Inner class, so it needs an enclosing DataRequest. Each getter and setter pair reads or
     * changes one enum bit in the inherited mask.
     */
    public class DataRequestFlags extends FlagContainerLong {

        public DataRequestFlags(){
            _mask = 0L;
        }

        public DataRequestFlags(long mask){
            _mask = mask;
        }

        /**
         * True only when no bit is set at all, since None's value is 0.
         */
        public boolean None(){
            return _mask == DataRequestFlagsEnum.None.Value();
        }

        public boolean Shift(){
            return this.FlagCheck(DataRequestFlagsEnum.Shift.Value());
        }

        public void Shift(boolean set){
            this.FlagSet(DataRequestFlagsEnum.Shift.Value(), set);
        }

        public boolean Trip(){
            return this.FlagCheck(DataRequestFlagsEnum.Trip.Value());
        }

        public void Trip(boolean set){
            this.FlagSet(DataRequestFlagsEnum.Trip.Value(), set);
        }

        public boolean SortAscending(){
            return this.FlagCheck(DataRequestFlagsEnum.SortAscending.Value());
        }

        public void SortAscending(boolean set){
            this.FlagSet(DataRequestFlagsEnum.SortAscending.Value(), set);
        }

    }
}
