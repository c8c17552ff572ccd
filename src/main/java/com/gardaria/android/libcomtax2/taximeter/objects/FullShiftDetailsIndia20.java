package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.android.libcomtax2.messages.MessageField;

/**
 * Last closed shift in the India20 layout of an "SS" reply, 39 fields (298 bytes): header, totals at the start (5), five extra values, totals at the end (22) and five extra values.
 */
public class FullShiftDetailsIndia20 extends FullShiftDetails {

    public FullShiftDetailsIndia20(MessageField[] data) {
        super(data);
        readTextLayout(data, 5, 22);
    }
}
