package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.android.libcomtax2.messages.MessageField;

/**
 * Last closed shift in the India07 layout of an "SS" reply, 35 fields (262 bytes): header, totals at the start (5), three extra values, totals at the end (20) and three extra values.
 */
public class FullShiftDetailsIndia07 extends FullShiftDetails {

    public FullShiftDetailsIndia07(MessageField[] data) {
        super(data);
        readTextLayout(data, 5, 20);
    }
}
