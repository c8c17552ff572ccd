package com.gardaria.android.libcomtax2.taximeter.objects;

import java.util.Calendar;

/**
 * Filter of an old trips or old shifts search.
 */
public class OldTripShiftRequest {
    public boolean QuickSearch;
    public byte MaxRecordToTransmit;
    public int RecordSequentialNumber;
    /**
     * Records from this date on; null sends no date.
     */
    public Calendar FromDate;
}
